package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** A user list as search results and list mutations describe it. */
data class TraktListSummaryDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "privacy") val privacy: String? = null,
    @Json(name = "item_count") val itemCount: Int? = null,
    @Json(name = "likes") val likes: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null
)
