package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** How many voters rated one parents-guide category at one severity. */
data class ImdbApiSeverityBreakdown(
    @Json(name = "severityLevel") val severityLevel: String? = null,
    @Json(name = "voteCount") val voteCount: Int? = null
)
