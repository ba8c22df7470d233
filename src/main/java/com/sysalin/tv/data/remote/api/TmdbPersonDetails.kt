package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A TMDB person: name and profile picture path. */
data class TmdbPersonDetails(
    val name: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null
)
