package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Body of an addon's /meta/{type}/{id}.json. */
data class MetaResponseDto(
    @Json(name = "meta") val meta: MetaDto? = null
)
