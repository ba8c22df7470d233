package com.sysalin.tv.data.remote.api

/** Answer of TMDB's videos call. */
data class TmdbVideosResponse(
    val results: List<TmdbVideoResult>? = null,
)
