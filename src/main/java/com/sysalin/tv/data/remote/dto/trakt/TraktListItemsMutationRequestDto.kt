/*
 * Body of a list item change: the movie and show entries to send, each list nullable.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListItemsMutationRequestDto(
    @Json(name = "movies") val movies: List<TraktListMovieRequestItemDto>? = null,
    @Json(name = "shows") val shows: List<TraktListShowRequestItemDto>? = null
)
