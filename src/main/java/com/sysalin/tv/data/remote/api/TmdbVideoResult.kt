package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One video of a movie or show (trailers, teasers); [key] is the site's video id. */
data class TmdbVideoResult(
    val key: String? = null,
    val site: String? = null,
    val type: String? = null,
    val name: String? = null,
    val official: Boolean? = null,
    val size: Int? = null,
    @Json(name = "published_at") val publishedAt: String? = null,
    @Json(name = "iso_639_1") val iso6391: String? = null,
)
