/*
 * Season entry of a history remove body; number has no default, so Moshi rejects JSON that lacks
 * it.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktHistorySeasonRemoveDto(
    @Json(name = "number") val number: Int,
    @Json(name = "episodes") val episodes: List<TraktHistoryEpisodeRemoveDto>? = null
)
