package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** A change to the Trakt watch history: the movies, and the shows with their seasons and episodes, it adds or removes. */
data class TraktHistoryRequestDto(
    @Json(name = "movies") val movies: List<TraktHistoryMovieDto>? = null,
    @Json(name = "shows") val shows: List<TraktHistoryShowAddDto>? = null,
)
