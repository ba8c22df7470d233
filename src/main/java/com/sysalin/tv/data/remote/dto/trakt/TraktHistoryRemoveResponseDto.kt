/*
 * Trakt's reply to a history removal: the deleted counts and the items not found, both optional,
 * read by the generated adapter.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktHistoryRemoveResponseDto(
    @Json(name = "deleted") val deleted: TraktHistoryRemoveCountDto? = null,
    @Json(name = "not_found") val notFound: TraktHistoryRemoveNotFoundDto? = null
)
