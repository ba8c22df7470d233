package com.sysalin.tv.data.remote.api

/** One release of a movie in a country, with its age certification. */
data class TmdbMovieReleaseDateItem(
    val certification: String? = null,
)
