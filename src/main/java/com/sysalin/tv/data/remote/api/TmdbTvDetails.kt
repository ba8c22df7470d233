package com.sysalin.tv.data.remote.api

/** Answer of TMDB's show call: the show's seasons. */
data class TmdbTvDetails(
    val seasons: List<TmdbTvSeason>? = null
)
