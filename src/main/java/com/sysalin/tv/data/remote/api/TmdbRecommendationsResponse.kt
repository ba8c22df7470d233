package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One page of a TMDB title list (recommendations, discover). */
data class TmdbRecommendationsResponse(
    val page: Int? = null,
    val results: List<TmdbRecommendationResult>? = null,
    @Json(name = "total_pages") val totalPages: Int? = null,
)
