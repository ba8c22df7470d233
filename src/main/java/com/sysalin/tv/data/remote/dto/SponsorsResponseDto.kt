/*
 * Top-level response wrapper; a missing sponsors key yields an empty list.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SponsorsResponseDto(
    @Json(name = "sponsors") val sponsors: List<SponsorDto> = emptyList()
)
