package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** The items of a history removal that Trakt did not find. */
data class TraktHistoryRemoveNotFoundDto(
    @Json(name = "movies") val movies: List<TraktMovieDto>? = null,
    @Json(name = "shows") val shows: List<TraktShowDto>? = null,
    @Json(name = "episodes") val episodes: List<TraktEpisodeDto>? = null
)
