package com.sysalin.tv.domain.model

/**
 * The episode or movie the details screen's play button starts: the resume point of [progress]
 * when the title was started ([hasStarted]), else a picked [videoId]; [label] is the button text.
 */
data class NextToWatch(
    val progress: WatchProgress?,
    val hasStarted: Boolean,
    val videoId: String?,
    val season: Int?,
    val episode: Int?,
    val label: String,
) {
    val nextVideoId: String? get() = videoId
    val nextSeason: Int? get() = season
    val nextEpisode: Int? get() = episode
    val displayText: String get() = label

    /** True when the button resumes a started title. */
    val isResume: Boolean get() = hasStarted
}
