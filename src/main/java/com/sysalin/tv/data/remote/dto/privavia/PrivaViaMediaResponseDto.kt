package com.sysalin.tv.data.remote.dto.privavia

import com.squareup.moshi.Json

/** A title as the PrivaVia ratings API returns it: its ids and its scores by source. */
data class PrivaViaMediaResponseDto(
    @Json(name = "title") val title: String? = null,
    @Json(name = "imdbid") val imdbId: String? = null,
    @Json(name = "ratings") val ratings: List<PrivaViaRatingDto>? = null,
)
