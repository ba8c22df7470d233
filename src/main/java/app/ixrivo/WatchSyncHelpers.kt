/*
 * Stateless helpers that turn watched items into completed progress records, normalize keys, and
 * drop in-progress movies from an id set.
 */
package app.ixrivo

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem

object WatchSyncHelpers {
    /**
     * Trims before lowercasing, so " Foo " and "foo" give the same key.
     */
    fun normalizeKey(value: String): String = value.trim().lowercase()

    fun toWatchProgress(item: WatchedItem): WatchProgress {
        // Each result is marked finished with progressPercent 100. The videoId for season 2,
        // episode 5 of "tt1" is "tt1:2:5", and if either the season or the episode is null it is
        // just the contentId.
        return WatchProgress(
            contentId = item.contentId,
            contentType = item.contentType,
            name = item.title,
            poster = item.poster,
            null,
            null,
            videoId = if (item.season != null && item.episode != null) {
                "${item.contentId}:${item.season}:${item.episode}"
            } else {
                item.contentId
            },
            season = item.season,
            episode = item.episode,
            null,
            1L,
            1L,
            lastWatched = item.watchedAt,
            progressPercent = 100f,
            source = "ixrivo_playback",
            remoteProvider = item.source,
            remoteId = item.externalId
        )
    }

    /**
     * The same four anime keys that follow imdb, tmdb and tvdb in resolveExternalId's fallback
     * order.
     */
    val animeProviderIds = setOf("mal", "anidb", "anilist", "kitsu")

    /**
     * Removes the ids of movies whose playback has started but is not completed.
     */
    fun LinkedHashSet<String>.excludeInProgressMovies(inProgress: List<WatchProgress>): Set<String> {
        // Only movies that have positive progress and that isCompleted reports as unfinished are
        // matched; episodes and unstarted movies stay in the set.
        val inProgressMovies = inProgress
            .filter { it.contentType == "movie" && it.progressPercentage > 0f && !it.isCompleted() }
        // When nothing matches, the receiver itself is returned, not a copy.
        if (inProgressMovies.isEmpty()) return this
        // Otherwise a copy is edited and the receiver stays unchanged; toMutableSet keeps the
        // insertion order.
        val remaining = toMutableSet()
        for (progress in inProgressMovies) {
            // Ids that are not in the set are ignored.
            remaining.remove(progress.contentId)
        }
        return remaining
    }
}
