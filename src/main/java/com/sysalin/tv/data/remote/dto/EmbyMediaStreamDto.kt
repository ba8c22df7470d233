/*
 * Holds one stream entry from a media source, keyed by capitalised JSON names, with every property
 * nullable and defaulting to null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyMediaStreamDto(
    @Json(name = "Type") val type: String? = null,
    @Json(name = "Width") val width: Int? = null,
    @Json(name = "Height") val height: Int? = null,
    @Json(name = "DisplayTitle") val displayTitle: String? = null,
    @Json(name = "Codec") val codec: String? = null,
)
