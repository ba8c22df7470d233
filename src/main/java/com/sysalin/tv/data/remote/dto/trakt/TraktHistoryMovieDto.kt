package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** A movie in a history change, with when it was watched (ISO-8601; absent on removal). */
data class TraktHistoryMovieDto(
    @Json(name = "ids") val ids: TraktIdsDto,
    @Json(name = "watched_at") val watchedAt: String? = null,
)
