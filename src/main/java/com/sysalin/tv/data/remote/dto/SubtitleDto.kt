package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** One subtitle of an addon's subtitles response; some addons send "language" in place of "lang". */
data class SubtitleDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "lang") val lang: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "headers") val headers: Map<String, String>? = null
)
