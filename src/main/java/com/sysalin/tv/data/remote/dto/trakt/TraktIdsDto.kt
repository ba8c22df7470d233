package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** A title's ids on Trakt and the sites it links to. */
data class TraktIdsDto(
    @Json(name = "trakt") val trakt: Int? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "imdb") val imdb: String? = null,
    @Json(name = "tmdb") val tmdb: Int? = null,
    @Json(name = "tvdb") val tvdb: Int? = null
)
