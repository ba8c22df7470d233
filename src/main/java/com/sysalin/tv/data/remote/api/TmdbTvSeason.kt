package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One season in a show's details: its number and how many episodes it has. */
data class TmdbTvSeason(
    @Json(name = "season_number") val seasonNumber: Int? = null,
    @Json(name = "episode_count") val episodeCount: Int? = null
)
