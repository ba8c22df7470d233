/*
 * The top of an AnimeSkip reply; data stays null when missing.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimeSkipResponse(
    @Json(name = "data") val data: AnimeSkipData? = null
)
