package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One page of a TMDB list (list/{id}): its titles, each with its media_type, and the page count. */
data class TmdbListResponse(
    val items: List<TmdbRecommendationResult>? = null,
    @Json(name = "total_pages") val totalPages: Int? = null,
)
