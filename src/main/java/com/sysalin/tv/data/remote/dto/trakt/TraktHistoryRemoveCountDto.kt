package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** How many history entries a removal deleted. */
data class TraktHistoryRemoveCountDto(
    @Json(name = "movies") val movies: Int? = null,
    @Json(name = "episodes") val episodes: Int? = null
)
