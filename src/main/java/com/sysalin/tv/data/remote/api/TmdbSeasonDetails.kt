package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** Answer of TMDB's season call: the season's episodes. */
data class TmdbSeasonDetails(
    @Json(name = "season_number") val seasonNumber: Int? = null,
    val episodes: List<TmdbSeasonEpisode>? = null
)
