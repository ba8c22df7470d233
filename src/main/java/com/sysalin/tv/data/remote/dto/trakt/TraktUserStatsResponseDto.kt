/*
 * A user's stats as Moshi reads them: one watched/minutes pair each for movies, shows and
 * episodes, null when the key is absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktUserStatsResponseDto(
    @Json(name = "movies") val movies: TraktUserStatsCategoryDto? = null,
    @Json(name = "shows") val shows: TraktUserStatsCategoryDto? = null,
    @Json(name = "episodes") val episodes: TraktUserStatsCategoryDto? = null
)
