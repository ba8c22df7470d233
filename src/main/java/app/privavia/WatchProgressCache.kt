/*
 * Holds precomputed watch state and answers lookups from it. Per-series progress is keyed by
 * season and episode, and watched checks use the season/episode set for episodes and the movie-id
 * set otherwise.
 */
package app.privavia

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem

class WatchProgressCache(
    val index: MediaIndex,
    val watchedEpisodeIds: Map<String, List<PrivaViaWatchedItem>>,
    val removedEpisodeIds: Map<String, List<Int?>>,
    val watchedByContent: Map<String, PrivaViaWatchedItem>,
    val watchedMovieIds: Set<String>,
    val completedVods: List<WatchedItem>,
    val initialWatchedEpisodesBySeries: Map<String, Set<Pair<Int, Int>>>,
    val playbackOverlay: Map<String, Set<String>>,
    val inProgress: List<WatchProgress>,
    val inProgressBySeries: Map<String, List<WatchProgress>>,
    val ratingsOnly: List<WatchProgress>,
    val aliasesById: Map<String, Set<String>>,
) {
    /** [index] under the name PrivaViaEpisodeSync reads it by. */
    val mediaIndex: MediaIndex get() = index

    /**
     * Any progress entry lacking a season or episode makes the !! throw; when two entries share a
     * pair, the later one wins.
     */
    fun getEpisodeProgressMap(contentId: String): Map<Pair<Int, Int>, WatchProgress> =
        inProgressBySeries[contentId]
            .orEmpty()
            .associateBy { item -> item.season!! to item.episode!! }

    /**
     * For example, isWatched(2, 5, "s1") looks for the pair (2, 5) in the set for "s1"; if either
     * number is null, the check falls back to movie ids.
     */
    fun isWatched(seasonNumber: Int?, episodeNumber: Int?, contentId: String): Boolean =
        if (seasonNumber != null && episodeNumber != null) initialWatchedEpisodesBySeries[contentId].orEmpty().contains(seasonNumber to episodeNumber)
        else watchedMovieIds.contains(contentId)

    companion object {
        // This is built by mapping a snapshot created with only 0L, so every instance shares one
        // empty-state value.
        val EMPTY: WatchProgressCache = WatchSnapshotMapper.buildResult(PrivaViaSyncSnapshot(0L))
    }
}
