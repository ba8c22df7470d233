package com.sysalin.tv.data.remote.api

/** One page of a TMDB search (search/company, search/collection): its matches. */
data class TmdbSearchResponse<T>(
    val results: List<T>? = null,
)
