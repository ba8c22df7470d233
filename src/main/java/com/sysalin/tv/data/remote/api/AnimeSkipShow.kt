/*
 * Holds a show's non-null string id, read from the id key.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimeSkipShow(
    @Json(name = "id") val id: String
)
