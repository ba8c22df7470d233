/*
 * Per-kind item counts of a list change result; a kind absent from the JSON stays null rather than
 * zero.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktListMutationCountDto(
    @Json(name = "movies") val movies: Int? = null,
    @Json(name = "shows") val shows: Int? = null,
    @Json(name = "seasons") val seasons: Int? = null,
    @Json(name = "episodes") val episodes: Int? = null,
    @Json(name = "people") val people: Int? = null
)
