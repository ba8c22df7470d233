package app.sync

import app.dispatch.DrawDispatchFunction
import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.NextUpEntry
import app.home.NextUpInfo
import com.sysalin.tv.domain.model.WatchProgress

/** Joins Trakt's progress (by key) with the optimistic entries saved here that have not expired, which win. */
@Suppress("FunctionName")
fun ProgressCombiner(kind: Int): suspend (Map<String, WatchProgress>, Map<String, OptimisticProgressEntry>) -> Map<String, WatchProgress> =
    { remote, optimistic -> mergeProgress(remote, optimistic) }

/**
 * Continue Watching from [service]'s flows: the paused playbacks, then the next episodes of shows
 * that have none paused, last watched first.
 */
@Suppress("FunctionName")
fun ProgressCombiner(service: TraktProgressService): suspend (List<WatchProgress>, List<NextUpInfo>) -> List<ContinueWatchingItem> =
    { playing, nextUp ->
        val paused = playing.map { TraktProgressService.normalizeId(it.contentId) }.toSet()
        val items: List<Pair<Long, ContinueWatchingItem>> =
            playing.map { it.lastWatched to InProgressItem(it, null, null, null, emptyList(), null) } +
                nextUp.filter { TraktProgressService.normalizeId(it.contentId) !in paused }.map { it.lastWatched to NextUpEntry(it) }
        items.sortedByDescending { it.first }.map { it.second }
    }

/** Trakt's entries with the unexpired optimistic ones in their place. */
fun mergeProgress(remote: Map<String, WatchProgress>, optimistic: Map<String, OptimisticProgressEntry>, now: Long = System.currentTimeMillis()): Map<String, WatchProgress> {
    val live = DrawDispatchFunction(now, 2)
    return remote + optimistic.filterValues { live(it) as Boolean }.mapValues { it.value.progress }
}
