package com.sysalin.tv.domain.model

/** Episode shuffle of one series: whether play picks a random episode, and whether watched ones may be picked. */
data class EpisodeShuffleSettings(
    val enabled: Boolean = false,
    val includeWatched: Boolean = false,
)
