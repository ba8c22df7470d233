/*
 * Entries of a list change that matched nothing, in the same movie and show shapes the request
 * sends.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktListMutationNotFoundDto(
    @Json(name = "movies") val movies: List<TraktListMovieRequestItemDto>? = null,
    @Json(name = "shows") val shows: List<TraktListShowRequestItemDto>? = null
)
