package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One episode of TMDB's season call. */
data class TmdbSeasonEpisode(
    @Json(name = "episode_number") val episodeNumber: Int? = null,
    val name: String? = null,
    val overview: String? = null,
    val runtime: Int? = null,
    @Json(name = "still_path") val stillPath: String? = null,
    @Json(name = "air_date") val airDate: String? = null,
    /** The episode's TMDB vote average (0 while unrated); the detail page's episode ratings. */
    @Json(name = "vote_average") val voteAverage: Double? = null,
)
