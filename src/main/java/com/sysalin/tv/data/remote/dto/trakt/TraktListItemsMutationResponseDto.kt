/*
 * Result of a list item change as Moshi reads it: per-kind counts added, already existing and
 * deleted, the movie and show entries not found, and the list's summary.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListItemsMutationResponseDto(
    @Json(name = "added") val added: TraktListMutationCountDto? = null,
    @Json(name = "existing") val existing: TraktListMutationCountDto? = null,
    @Json(name = "deleted") val deleted: TraktListMutationCountDto? = null,
    @Json(name = "not_found") val notFound: TraktListMutationNotFoundDto? = null,
    @Json(name = "list") val list: TraktListMutationSummaryDto? = null
)
