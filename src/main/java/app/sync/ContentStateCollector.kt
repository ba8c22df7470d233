package app.sync

import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.FlowCollector

/** Maps each upstream value to the state of [contentId] and forwards it downstream; [mode] picks the mapping. */
class ContentStateCollector(
    val downstream: FlowCollector<Any?>,
    val contentId: String,
    val mode: Int,
) : FlowCollector<Any?> {

    /**
     * Selects mode 4.
     */
    constructor(downstream: FlowCollector<Any?>, contentId: String, unusedTag: String) :
        this(downstream, contentId, 4)

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Modes 0, 3, 4, 8 and the else branch stand in left-out ContentStateCollectorPending.kt.
            0, 3, 4, 8 -> TODO("ContentStateCollector mode $mode: see ContentStateCollectorPending.kt")
            1 -> {
                val movieRows = (value as List<WatchProgress>)
                    .filter { it.contentId.equals(contentId, ignoreCase = true) && it.season != null && it.episode != null }
                downstream.emit(movieRows)
            }
            // Matching ignores case. Emits null when nothing matches.
            2 -> downstream.emit((value as List<WatchProgress>).filter { it.contentId.equals(contentId, ignoreCase = true) }.maxByOrNull { it.lastWatched })
            5 -> {
                val snapshot = value as ProgressSnapshot
                val merged = WatchProgressStorage.mergeProgressMaps(snapshot.recent, snapshot.archive)
                // Exact key lookup first, then the most recently watched entry with this content
                // id.
                val progress = merged[contentId]
                    ?: merged.values
                        .filter { it.contentId == contentId }
                        .maxByOrNull { it.lastWatched }
                downstream.emit(progress)
            }
            6 -> downstream.emit(
                (value as List<WatchedItem>)
                    .filter { it.contentId == contentId && it.season != null && it.episode != null }
                    .associate { it.season!! to it.episode!! to it.watchedAt },
            )
            // Only whole-item entries, with no season and no episode, count.
            7 -> downstream.emit((value as List<WatchedItem>).any { it.contentId == contentId && it.season == null && it.episode == null })
            else -> TODO("ContentStateCollector mode $mode: see ContentStateCollectorPending.kt")
        }
    }
}
