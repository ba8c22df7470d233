package com.sysalin.tv.data.remote.api

/** Answer of TMDB's images call. */
data class TmdbImagesResponse(
    val backdrops: List<TmdbImage>? = null,
    val posters: List<TmdbImage>? = null,
    val logos: List<TmdbImage>? = null,
)
