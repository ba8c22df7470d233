/*
 * Pairs a sync snapshot with its entry index, which may be null.
 */
package app.ixrivo

data class IxrivoIndexedSnapshotUpdate(
    val snapshot: IxrivoSyncSnapshot,
    val entryIndex: EntryIndex?
)
