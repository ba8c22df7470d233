package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One match of TMDB's company search: a production company. */
data class TmdbCompanySearchResult(
    val id: Int,
    val name: String? = null,
    @Json(name = "logo_path") val logoPath: String? = null,
)
