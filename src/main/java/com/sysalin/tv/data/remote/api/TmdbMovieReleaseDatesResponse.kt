package com.sysalin.tv.data.remote.api

/** Answer of TMDB's movie release dates call, one entry a country. */
data class TmdbMovieReleaseDatesResponse(
    val results: List<TmdbMovieReleaseDateCountry>? = null,
)
