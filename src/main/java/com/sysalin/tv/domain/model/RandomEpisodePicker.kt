package com.sysalin.tv.domain.model

/**
 * Picks a random episode of a series for the shuffle dialog. An episode counts as watched when its
 * video id is in [watchedEpisodes] or its progress is completed; without watched ones only the
 * others are candidates.
 */
class RandomEpisodePicker(
    videos: List<Video>,
    private val watchedEpisodes: Set<String>,
    private val episodeProgress: Map<Pair<Int, Int>, WatchProgress>,
) {
    private val episodes = videos.filter { it.season != null && it.episode != null }

    fun isWatched(video: Video): Boolean =
        video.id in watchedEpisodes || episodeProgress[video.season to video.episode]?.isCompleted() == true

    private fun candidates(includeWatched: Boolean): List<Video> =
        if (includeWatched) episodes else episodes.filterNot(::isWatched)

    fun count(includeWatched: Boolean): Int = candidates(includeWatched).size

    /** The candidate with [videoId], or null when it is no candidate (any more). */
    fun find(videoId: String, includeWatched: Boolean): Video? = candidates(includeWatched).firstOrNull { it.id == videoId }

    /** A random candidate; null when there is none. */
    fun pickRandom(includeWatched: Boolean): Video? = candidates(includeWatched).randomOrNull()

    fun pick(includeWatched: Boolean): Video? = pickRandom(includeWatched)
}
