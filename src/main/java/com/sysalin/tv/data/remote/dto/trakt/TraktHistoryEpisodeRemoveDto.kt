/*
 * An episode to remove from history, identified only by its number.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

data class TraktHistoryEpisodeRemoveDto(
    @Json(name = "number") val number: Int
)
