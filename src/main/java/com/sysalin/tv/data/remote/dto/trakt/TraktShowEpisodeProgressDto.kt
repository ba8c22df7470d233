/*
 * One episode of a show's watched progress: its number, whether it is completed and the last
 * watched time string.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktShowEpisodeProgressDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "completed") val completed: Boolean? = null,
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null
)
