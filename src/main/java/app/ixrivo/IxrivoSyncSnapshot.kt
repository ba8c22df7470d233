/*
 * Stores the persisted sync state: schema version, initialization flag, watermark, activities,
 * library entries, playback sessions, sync and check timestamps, and a storage revision; its
 * custom serializer takes list serializers from the companion.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoSyncSnapshotSerializer::class)
data class IxrivoSyncSnapshot(
    val schemaVersion: Int = 1,
    val isInitialized: Boolean = false,
    val watermark: String? = null,
    val activities: IxrivoActivities? = null,
    val entries: List<IxrivoLibraryEntry> = emptyList(),
    val playback: List<IxrivoPlaybackSession> = emptyList(),
    val lastSyncedAtEpochMs: Long? = null,
    val lastCheckedAtEpochMs: Long? = null,
    val storageRevision: String? = null
) {
    companion object {
        /** The lists IxrivoSyncSnapshotSerializer reads at 4 (the library entries) and 5 (the playback sessions, LazyValueFactory kind 5). */
        internal val lazyChildSerializers: Array<Lazy<*>?> = arrayOf(
            null, null, null, null,
            lazy { kotlinx.serialization.builtins.ListSerializer(IxrivoLibraryEntry.serializer()) },
            lazy(LazyValueFactory(5)),
            null, null, null,
        )
    }
}
