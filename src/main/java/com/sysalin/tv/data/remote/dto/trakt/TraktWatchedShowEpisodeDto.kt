/*
 * One watched episode's number, play count and last-watched timestamp, all nullable and defaulting
 * to null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktWatchedShowEpisodeDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "plays") val plays: Int? = null,
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null
)
