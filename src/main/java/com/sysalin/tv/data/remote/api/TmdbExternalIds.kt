package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** Outside ids of a TMDB movie or show; each may be absent. */
data class TmdbExternalIds(
    @Json(name = "imdb_id") val imdbId: String? = null
)
