/*
 * A person inside a list entry: name and Trakt ids.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktListPersonDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null
)
