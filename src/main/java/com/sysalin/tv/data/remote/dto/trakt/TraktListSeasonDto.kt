/*
 * A season inside a list entry: its number and ids.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktListSeasonDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null
)
