// Only a frame for modes 0, 3 and 4 of app.sync.ContentStateCollector
// (ContentStateCollector.kt), with its WatchHistoryRepository constructor (of mode 8), moved aside unchanged: they
// need names no file of the build declares (see leftout.txt); the class and when lines around them are
// only a frame.
package app.sync

import app.ixrivo.IxrivoItemKey
import app.ixrivo.WatchProgressSnapshot
import app.ixrivo.WatchSyncHelpers
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import app.privavia.WatchHistoryRepository
import kotlinx.coroutines.flow.FlowCollector

class ContentStateCollector(
    val downstream: FlowCollector<Any?>,
    val contentId: String,
    val mode: Int,
) : FlowCollector<Any?> {

    /**
     * Selects mode 8.
     */
    constructor(
        downstream: FlowCollector<Any?>,
        contentId: String,
        repository: WatchHistoryRepository,
        unusedTag: String,
    ) : this(downstream, contentId, 8)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> downstream.emit((value as SyncSnapshot).membershipByContent[contentId] ?: emptySet())
            3 -> {
                val snapshot = value as WatchProgressSnapshot
                val normalizedId = WatchSyncHelpers.normalizeId(contentId)
                val aliasedId = snapshot.aliases[normalizedId]
                val keys = setOfNotNull(normalizedId, aliasedId?.let(WatchSyncHelpers::normalizeId))
                val byEpisode = linkedMapOf<Pair<Int, Int>, WatchProgress>()
                // Entries under both the normalized id and its alias are merged. For a shared
                // episode the later key wins. An item without season or episode is skipped.
                keys.forEach { key ->
                    snapshot.watchedItemsByKey[key].orEmpty().filter { it.season != null && it.episode != null }.forEach { item ->
                        byEpisode[requireNotNull(item.season) to requireNotNull(item.episode)] = WatchSyncHelpers.toWatchProgress(item)
                    }
                }
                // Progress rows are written after watched items, so for the same season and
                // episode the progress row replaces the watched entry.
                snapshot.progresses
                    .filter { WatchSyncHelpers.normalizeId(it.contentId) in keys && it.season != null && it.episode != null }
                    .forEach { progress ->
                        byEpisode[requireNotNull(progress.season) to requireNotNull(progress.episode)] = progress
                    }
                downstream.emit(byEpisode)
            }
            4 -> {
                val snapshot = value as WatchProgressSnapshot
                val normalizedId = WatchSyncHelpers.normalizeId(contentId)
                val wholeKey = IxrivoItemKey(normalizedId, null, null)
                val progress = snapshot.progressByKey[wholeKey]
                // A started but unfinished whole-item progress reports not watched, even when a
                // watched key exists for the same item.
                val isWatched = if (progress != null && progress.progressPercentage > 0f && !progress.isCompleted()) {
                    false
                } else {
                    // Falls back to the alias's whole-item key when the id's own key is absent.
                    wholeKey in snapshot.keys || snapshot.aliases[normalizedId]
                        ?.let { IxrivoItemKey(WatchSyncHelpers.normalizeId(it), null, null) in snapshot.keys } == true
                }
                downstream.emit(isWatched)
            }
        }
    }
}
