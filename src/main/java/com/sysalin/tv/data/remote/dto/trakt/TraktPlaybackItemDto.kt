package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** One paused playback Trakt keeps (sync/playback): a movie, or an episode with its show. */
data class TraktPlaybackItemDto(
    @Json(name = "id") val id: Long,
    @Json(name = "progress") val progress: Float,
    @Json(name = "paused_at") val pausedAt: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "movie") val movie: TraktMovieDto? = null,
    @Json(name = "episode") val episode: TraktEpisodeDto? = null,
    @Json(name = "show") val show: TraktShowDto? = null,
)
