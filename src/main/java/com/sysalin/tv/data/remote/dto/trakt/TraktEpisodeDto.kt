/*
 * An episode as Trakt lists it, for example in a history removal's not_found list; every field is
 * optional.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktEpisodeDto(
    @Json(name = "season") val season: Int? = null,
    @Json(name = "number") val number: Int? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null
)
