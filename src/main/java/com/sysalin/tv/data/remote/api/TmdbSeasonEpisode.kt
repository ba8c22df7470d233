package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One episode of TMDB's season call. */
data class TmdbSeasonEpisode(
    @Json(name = "episode_number") val episodeNumber: Int? = null,
    val name: String? = null
)
