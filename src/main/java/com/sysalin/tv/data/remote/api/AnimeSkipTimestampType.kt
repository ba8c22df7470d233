/*
 * Holds the name of a timestamp type, read from the JSON key "name".
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimeSkipTimestampType(
    @Json(name = "name") val name: String
)
