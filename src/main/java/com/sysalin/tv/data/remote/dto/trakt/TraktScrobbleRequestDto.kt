package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** A Trakt scrobble body: the movie, or the show and its episode, with the progress in percent. */
data class TraktScrobbleRequestDto(
    @Json(name = "movie") val movie: TraktMovieDto? = null,
    @Json(name = "show") val show: TraktShowDto? = null,
    @Json(name = "episode") val episode: TraktEpisodeDto? = null,
    @Json(name = "progress") val progress: Float,
    @Json(name = "app_version") val appVersion: String? = null,
)
