package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds a studio's Name and Id, both optional and defaulting to null.
 */
@JsonClass(generateAdapter = true)
data class EmbyStudioDto(
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Id") val id: String? = null
)
