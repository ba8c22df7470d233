/*
 * One AnimeSkip timestamp, its position and kind; both are non-null, so a reply missing either
 * fails to parse.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimeSkipTimestamp(
    @Json(name = "at") val at: Double,
    @Json(name = "type") val type: AnimeSkipTimestampType
)
