package app.subtitle

import com.sysalin.tv.domain.model.WatchProgress

/**
 * Orders watch progress by when it was last watched, picked by [kind]: 7 and 9 list the newest
 * first (the recent row per series and the whole history), 8 ranks the oldest first, so that the
 * maximum under it is the latest watched episode of a series.
 */
class ProgressOrdering(private val kind: Int) : BaseComparator {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        7, 9 -> compareValues((b as WatchProgress).lastWatched, (a as WatchProgress).lastWatched)
        8 -> compareValues((a as WatchProgress).lastWatched, (b as WatchProgress).lastWatched)
        else -> throw IllegalArgumentException("No ordering for kind $kind")
    }
}
