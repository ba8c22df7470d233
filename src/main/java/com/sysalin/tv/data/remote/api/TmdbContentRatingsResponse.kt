package com.sysalin.tv.data.remote.api

/** Answer of TMDB's show content ratings call. */
data class TmdbContentRatingsResponse(
    val results: List<TmdbContentRating>? = null,
)
