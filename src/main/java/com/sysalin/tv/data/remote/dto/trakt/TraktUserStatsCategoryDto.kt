/*
 * Watched count and minutes for one category of a user's stats; both nullable.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktUserStatsCategoryDto(
    @Json(name = "watched") val watched: Int? = null,
    @Json(name = "minutes") val minutes: Int? = null
)
