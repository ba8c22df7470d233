package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** Show entry sent in list item mutation requests. */
data class TraktListShowRequestItemDto(
    @Json(name = "title") val title: String? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null
)
