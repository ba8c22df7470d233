package com.sysalin.tv.domain.model

/**
 * How far a movie or an episode ([videoId]) of [contentId] was watched: [position] of [duration]
 * ms at [lastWatched], or only [progressPercent] (0..100) when a sync source gives no times.
 * [source] names where the entry came from (local playback, a tracking service, a media server),
 * [remoteProvider]/[remoteId] its id there.
 */
data class WatchProgress(
    val contentId: String,
    val contentType: String,
    val name: String,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val videoId: String,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val position: Long,
    val duration: Long,
    val lastWatched: Long = 0L,
    val progressPercent: Float? = null,
    val source: String? = null,
    val remoteProvider: String? = null,
    val remoteId: String? = null,
    /** The fraction of the video after which it counts as watched. */
    val completionThreshold: Float = DEFAULT_COMPLETION_THRESHOLD,
    /** The addon the title was opened from. */
    val addonBaseUrl: String? = null,
    /** On a PrivaVia history entry: the seasons of its show that were dropped (app.privavia.WatchSnapshotMapper). */
    val watchedEpisodes: Set<Int>? = null,
) {
    /** 0..100: the stored percentage, else position over duration, else 0. */
    val progressPercentage: Float
        get() = (progressPercent ?: if (duration > 0L) position * 100f / duration else 0f).coerceIn(0f, 100f)

    fun isCompleted(): Boolean = progressPercentage >= completionThreshold * 100f

    /** Where to resume in a video of [duration] ms: the saved position, else the saved percentage of it. */
    fun resolveResumePosition(duration: Long): Long =
        if (position > 0L) position.coerceAtMost(duration) else ((progressPercent ?: 0f) / 100f * duration).toLong()

    /** Started and not yet finished. */
    fun isInProgress(): Boolean = !isCompleted() && (position > 0L || progressPercentage > 0f)

    companion object {
        const val DEFAULT_COMPLETION_THRESHOLD = 0.9f
    }
}
