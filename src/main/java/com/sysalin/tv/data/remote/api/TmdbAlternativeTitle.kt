package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One other title of a movie or show, with the country that uses it. */
data class TmdbAlternativeTitle(
    val title: String? = null,
    @Json(name = "iso_3166_1") val iso31661: String? = null,
)
