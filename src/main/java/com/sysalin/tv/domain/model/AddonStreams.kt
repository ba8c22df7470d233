package com.sysalin.tv.domain.model

/** The streams one addon (or plugin) offers for a video, shown as one group on the streams screen. */
data class AddonStreams(
    val addonName: String,
    val addonLogo: String?,
    val streams: List<Stream>,
)
