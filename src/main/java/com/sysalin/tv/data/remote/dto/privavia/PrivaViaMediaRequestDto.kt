package com.sysalin.tv.data.remote.dto.privavia

import com.squareup.moshi.Json

/** The titles of a batch lookup, by the ids of the path's provider. */
data class PrivaViaMediaRequestDto(
    @Json(name = "ids") val ids: List<String>,
)
