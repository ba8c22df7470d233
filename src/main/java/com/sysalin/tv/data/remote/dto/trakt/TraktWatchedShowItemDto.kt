/*
 * Models one watched-show JSON entry: play count, two timestamps kept as raw strings, the show and
 * its seasons, each optional and null by default.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktWatchedShowItemDto(
    @Json(name = "plays") val plays: Int? = null,
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null,
    @Json(name = "last_updated_at") val lastUpdatedAt: String? = null,
    @Json(name = "show") val show: TraktShowDto? = null,
    @Json(name = "seasons") val seasons: List<TraktWatchedShowSeasonDto>? = null
)
