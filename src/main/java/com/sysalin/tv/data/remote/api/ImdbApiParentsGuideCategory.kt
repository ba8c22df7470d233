/*
 * Holds one parents-guide category name with optional severity breakdowns and reviews, both null
 * when the JSON omits them.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImdbApiParentsGuideCategory(
    @Json(name = "category") val category: String,
    @Json(name = "severityBreakdowns") val severityBreakdowns: List<ImdbApiSeverityBreakdown>? = null,
    @Json(name = "reviews") val reviews: List<ImdbApiParentsGuideReview>? = null
)
