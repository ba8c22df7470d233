/*
 * Season entry of a history add body: number, ids, optional episodes and a watched_at string, all
 * nullable so Moshi leaves absent keys null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktHistorySeasonAddDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null,
    @Json(name = "episodes") val episodes: List<TraktHistoryEpisodeAddDto>? = null,
    @Json(name = "watched_at") val watchedAt: String? = null
)
