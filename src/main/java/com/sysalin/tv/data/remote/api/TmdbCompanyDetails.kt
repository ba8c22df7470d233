package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A TMDB company or network: its name and logo path. */
data class TmdbCompanyDetails(
    val name: String? = null,
    @Json(name = "logo_path") val logoPath: String? = null
)
