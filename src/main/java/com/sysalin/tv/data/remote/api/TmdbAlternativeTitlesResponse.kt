package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** Answer of TMDB's alternative titles call: a movie's come as "titles", a show's as "results". */
data class TmdbAlternativeTitlesResponse(
    @Json(name = "titles") val movieTitles: List<TmdbAlternativeTitle>? = null,
    @Json(name = "results") val tvTitles: List<TmdbAlternativeTitle>? = null,
)
