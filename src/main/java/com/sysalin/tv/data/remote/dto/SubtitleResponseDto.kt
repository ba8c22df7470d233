package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Body of an addon's /subtitles/{type}/{id}.json. */
data class SubtitleResponseDto(
    @Json(name = "subtitles") val subtitles: List<SubtitleDto>? = null
)
