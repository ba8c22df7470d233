package com.sysalin.tv.domain.model

/** Addon hints for a title: the video to play by default and whether episodes are still to come. */
data class MetaBehaviorHints(
    val defaultVideoId: String? = null,
    val hasScheduledVideos: Boolean? = null,
)
