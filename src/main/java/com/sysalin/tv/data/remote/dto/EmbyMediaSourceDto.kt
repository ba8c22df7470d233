/*
 * Describes one media source as Moshi reads it from JSON keys with capitalised names, such as "Id"
 * and "MediaStreams", with every property nullable.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each property defaults to null, so a key missing from the JSON and a key given as JSON null both
 * leave null.
 */
@JsonClass(generateAdapter = true)
data class EmbyMediaSourceDto(
    @Json(name = "Id") val id: String? = null,
    @Json(name = "Container") val container: String? = null,
    @Json(name = "SupportsDirectStream") val supportsDirectStream: Boolean? = null,
    @Json(name = "SupportsDirectPlay") val supportsDirectPlay: Boolean? = null,
    @Json(name = "DirectStreamUrl") val directStreamUrl: String? = null,
    @Json(name = "Size") val size: Long? = null,
    @Json(name = "MediaStreams") val mediaStreams: List<EmbyMediaStreamDto>? = null,
)
