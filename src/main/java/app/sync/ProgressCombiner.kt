package app.sync

import app.dispatch.DrawDispatchFunction
import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.NextUpEntry
import app.home.NextUpInfo
import app.home.NotInSetFilter
import app.home.ShuffleComparator
import com.sysalin.tv.domain.model.WatchProgress

/** Joins Trakt's progress (by key) with the optimistic entries saved here that have not expired, which win. */
@Suppress("FunctionName")
fun ProgressCombiner(kind: Int): suspend (Map<String, WatchProgress>, Map<String, OptimisticProgressEntry>) -> Map<String, WatchProgress> =
    { remote, optimistic -> mergeProgress(remote, optimistic) }

/**
 * Continue Watching from [service]'s flows: the paused playbacks, then the next episodes of shows
 * that have none paused (app.home.NotInSetFilter over the ids), last watched
 * first (app.home.ShuffleComparator's Continue Watching order).
 */
@Suppress("FunctionName")
fun ProgressCombiner(service: TraktProgressService): suspend (List<WatchProgress>, List<NextUpInfo>) -> List<ContinueWatchingItem> =
    { playing, nextUp ->
        val paused = NotInSetFilter(playing.mapTo(LinkedHashSet()) { TraktProgressService.normalizeId(it.contentId) }, 1)
        val items: List<ContinueWatchingItem> =
            playing.map { InProgressItem(it, null, null, null, emptyList(), null) } +
                nextUp.filter { paused(TraktProgressService.normalizeId(it.contentId)) == true }.map { NextUpEntry(it) }
        items.sortedWith(ShuffleComparator(2))
    }

/** Trakt's entries with the unexpired optimistic ones in their place. */
fun mergeProgress(remote: Map<String, WatchProgress>, optimistic: Map<String, OptimisticProgressEntry>, now: Long = System.currentTimeMillis()): Map<String, WatchProgress> {
    val live = DrawDispatchFunction(now, 2)
    return remote + optimistic.filterValues { live(it) as Boolean }.mapValues { it.value.progress }
}
