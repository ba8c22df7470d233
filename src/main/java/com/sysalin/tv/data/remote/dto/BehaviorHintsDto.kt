/*
 * Holds nine optional JSON properties, each mapped to an explicit key, all nullable and defaulting
 * to null so that any subset of keys parses; the annotation makes Moshi use
 * BehaviorHintsDtoJsonAdapter instead of reflection.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BehaviorHintsDto(
    @Json(name = "notWebReady") val notWebReady: Boolean? = null,
    @Json(name = "bingeGroup") val bingeGroup: String? = null,
    @Json(name = "countryWhitelist") val countryWhitelist: List<String>? = null,
    @Json(name = "proxyHeaders") val proxyHeaders: ProxyHeadersDto? = null,
    @Json(name = "videoHash") val videoHash: String? = null,
    @Json(name = "videoSize") val videoSize: Long? = null,
    @Json(name = "filename") val filename: String? = null,
    @Json(name = "audioDelayMs") val audioDelayMs: Double? = null,
    @Json(name = "audioDelayLanguage") val audioDelayLanguage: String? = null
)
