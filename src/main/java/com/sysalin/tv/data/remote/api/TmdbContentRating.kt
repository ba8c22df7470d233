package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A show's age rating in one country. */
data class TmdbContentRating(
    @Json(name = "iso_3166_1") val iso31661: String? = null,
    val rating: String? = null,
)
