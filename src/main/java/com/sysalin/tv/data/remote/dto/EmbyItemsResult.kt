/*
 * Models a JSON result with an optional Items list and an optional TotalRecordCount, both
 * defaulting to null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyItemsResult(
    @Json(name = "Items") val items: List<EmbyItemDto>? = null,
    @Json(name = "TotalRecordCount") val totalRecordCount: Int? = null
)
