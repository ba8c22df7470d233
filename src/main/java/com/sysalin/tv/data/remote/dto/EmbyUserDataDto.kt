/*
 * Holds a user's playback state for one item as read from JSON: resume position in ticks, watched
 * flag, percentage, play count and last-played date, all optional.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyUserDataDto(
    @Json(name = "PlaybackPositionTicks") val playbackPositionTicks: Long? = null,
    @Json(name = "Played") val played: Boolean? = null,
    @Json(name = "PlayedPercentage") val playedPercentage: Double? = null,
    @Json(name = "PlayCount") val playCount: Int? = null,
    @Json(name = "LastPlayedDate") val lastPlayedDate: String? = null,
)
