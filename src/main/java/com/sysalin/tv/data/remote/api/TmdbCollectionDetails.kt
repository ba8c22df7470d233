package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A TMDB movie collection: its name, poster and backdrop paths, and its movies ([parts]). */
data class TmdbCollectionDetails(
    val name: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    val parts: List<TmdbRecommendationResult>? = null
)
