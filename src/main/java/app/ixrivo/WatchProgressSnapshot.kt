/*
 * Holds watch-progress state derived from an Ixrivo sync snapshot, together with lookup maps over
 * it. withSnapshot recomputes only four things from a new sync snapshot: the progress list, the
 * excluded keys, the content-keyed map and the entry index. Every other map and set is passed on
 * by reference, so the old and new instances share them. EMPTY is built from an empty sync
 * snapshot.
 */
package app.ixrivo

import app.ixrivo.WatchSyncHelpers.excludeInProgressMovies
import com.sysalin.tv.domain.model.WatchProgress

internal class WatchProgressSnapshot(
    val source: IxrivoLibraryProjection,
    val watched: IxrivoWatchedProjection,
    val progress: List<WatchProgress>,
    val excludedKeys: Set<String>,
    val byId: LinkedHashMap<String, String>,
    val byTitle: LinkedHashMap<String, String>,
    val history: List<String>,
    val order: List<String>,
    val byKey: LinkedHashMap<String, WatchProgress>,
    val byIdx: LinkedHashMap<IxrivoItemIdx, WatchProgress>,
    val keySet: LinkedHashSet<String>,
    val byContent: LinkedHashMap<IxrivoItemKey, WatchProgress>,
    val seen: LinkedHashSet<String>,
    val aliases: LinkedHashMap<IxrivoItemKey, List<WatchProgress>>,
    val extras: LinkedHashMap<String, WatchProgress>,
    val pending: LinkedHashSet<String>,
    val progressOwner: EntryIndex
) {
    fun withSnapshot(newSnapshot: IxrivoSyncSnapshot): WatchProgressSnapshot {
        val likedList = newSnapshot.entries
        // The current index is reused only while it still backs the new entries
        val index = progressOwner.takeIf { it.isBackingList(likedList) }
        val nextProgress = EntryUtils.buildProgress(newSnapshot, index)

        // First progress per (content, season, episode) wins
        val rowMap = LinkedHashMap<IxrivoItemKey, WatchProgress>()
        for (entry in nextProgress) {
            // putIfAbsent keeps the earliest row. For example, two rows for the same normalized
            // content, season 1 and episode 2, leave only the first in progress order.
            rowMap.putIfAbsent(
                IxrivoItemKey(WatchSyncHelpers.normalizeKey(entry.contentId), entry.season, entry.episode),
                entry
            )
        }

        // The excluded keys are recomputed from pending and the new progress, and the previous
        // excludedKeys are dropped.
        val provenMap = pending.excludeInProgressMovies(nextProgress)

        val nextGroupIndex = index ?: EntryIndex(newSnapshot.entries)

        return WatchProgressSnapshot(
            source,
            watched,
            nextProgress,
            provenMap,
            byId,
            byTitle,
            history,
            order,
            byKey,
            byIdx,
            keySet,
            rowMap,
            seen,
            aliases,
            extras,
            pending,
            nextGroupIndex
        )
    }

    internal companion object {
        val EMPTY = EntryUtils.buildLibraryState(IxrivoSyncSnapshot(), null)
    }
}
