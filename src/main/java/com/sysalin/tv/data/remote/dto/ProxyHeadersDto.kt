package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Headers an addon asks the player to send with a stream request and to expect back. */
data class ProxyHeadersDto(
    @Json(name = "request") val request: Map<String, String>? = null,
    @Json(name = "response") val response: Map<String, String>? = null
)
