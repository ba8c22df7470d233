package com.sysalin.tv.data.remote.api

/** A TMDB keyword: its name. */
data class TmdbKeywordDetails(
    val name: String? = null
)
