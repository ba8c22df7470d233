/*
 * Wraps the parents-guide category list, which is null when the response has no "parentsGuide"
 * key.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImdbApiParentsGuideResponse(
    @Json(name = "parentsGuide") val parentsGuide: List<ImdbApiParentsGuideCategory>? = null
)
