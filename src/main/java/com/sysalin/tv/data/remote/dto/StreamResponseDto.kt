package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Body of an addon's /stream/{type}/{id}.json. */
data class StreamResponseDto(
    @Json(name = "streams") val streams: List<StreamDto>? = null
)
