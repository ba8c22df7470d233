package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Playback report for progress tracking.
 */
@JsonClass(generateAdapter = true)
data class EmbyPlaybackReportDto(
    @Json(name = "ItemId") val itemId: String,
    @Json(name = "PositionTicks") val positionTicks: Long,
    @Json(name = "IsPaused") val isPaused: Boolean = false,
    @Json(name = "PlayMethod") val playMethod: String = "DirectPlay",
    @Json(name = "PlaySessionId") val playSessionId: String? = null,
    @Json(name = "MediaSourceId") val mediaSourceId: String? = null,
    @Json(name = "CanSeek") val canSeek: Boolean = true
)
