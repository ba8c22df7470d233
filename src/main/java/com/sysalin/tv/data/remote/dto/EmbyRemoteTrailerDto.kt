package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds a trailer's Url and Name, both optional and defaulting to null.
 */
@JsonClass(generateAdapter = true)
data class EmbyRemoteTrailerDto(
    @Json(name = "Url") val url: String? = null,
    @Json(name = "Name") val name: String? = null
)
