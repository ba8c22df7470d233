package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One match of TMDB's collection search: a movie collection. */
data class TmdbCollectionSearchResult(
    val id: Int,
    val name: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
)
