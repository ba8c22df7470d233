package app.subtitle

import app.content.YouTubeUtils
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.WatchProgress

/**
 * Orders watch progress by when it was last watched, picked by [kind]: 7 and 9 list the newest
 * first (the recent row per series and the whole history), 8 ranks the oldest first, so that the
 * maximum under it is the latest watched episode of a series. Kind 10 (its number a guess) ranks TMDB videos by
 * type, trailers before teasers before the rest: the first stage of the trailer order that
 * app.content.SortComparator kind 0 continues.
 */
class ProgressOrdering(private val kind: Int) : BaseComparator {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        7, 9 -> compareValues((b as WatchProgress).lastWatched, (a as WatchProgress).lastWatched)
        8 -> compareValues((a as WatchProgress).lastWatched, (b as WatchProgress).lastWatched)
        10 -> compareValues(
            YouTubeUtils.videoTypePriority((a as TmdbVideoResult).type),
            YouTubeUtils.videoTypePriority((b as TmdbVideoResult).type),
        )
        else -> throw IllegalArgumentException("No ordering for kind $kind")
    }
}
