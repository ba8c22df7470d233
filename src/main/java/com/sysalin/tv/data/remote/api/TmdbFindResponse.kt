package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** Answer of TMDB's find call: the matches, split by media type. */
data class TmdbFindResponse(
    @Json(name = "movie_results") val movieResults: List<TmdbFindResult>? = null,
    @Json(name = "tv_results") val tvResults: List<TmdbFindResult>? = null
)
