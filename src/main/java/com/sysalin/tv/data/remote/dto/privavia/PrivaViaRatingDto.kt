package com.sysalin.tv.data.remote.dto.privavia

import com.squareup.moshi.Json

/** One source's score of a title ("imdb", "tmdb", "metacritic", ...). */
data class PrivaViaRatingDto(
    @Json(name = "source") val source: String? = null,
    @Json(name = "value") val value: Double? = null,
)
