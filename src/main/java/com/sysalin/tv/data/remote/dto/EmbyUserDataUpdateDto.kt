/*
 * Request body for updating a user's playback state; the watched flag and position are required,
 * and the date is optional.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyUserDataUpdateDto(
    @Json(name = "Played") val played: Boolean,
    @Json(name = "PlaybackPositionTicks") val playbackPositionTicks: Long,
    @Json(name = "LastPlayedDate") val lastPlayedDate: String? = null,
)
