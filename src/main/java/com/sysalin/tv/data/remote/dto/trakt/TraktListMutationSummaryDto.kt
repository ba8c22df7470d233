/*
 * The changed list's updated_at string and item count, both nullable.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktListMutationSummaryDto(
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "item_count") val itemCount: Int? = null
)
