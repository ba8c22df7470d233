package com.sysalin.tv.data.remote.api

/** One match of TMDB's find call. */
data class TmdbFindResult(
    val id: Int
)
