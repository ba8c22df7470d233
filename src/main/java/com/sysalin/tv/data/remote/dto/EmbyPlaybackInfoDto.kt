/*
 * Holds the media sources and play session id from a playback info response; both default to null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyPlaybackInfoDto(
    @Json(name = "MediaSources") val mediaSources: List<EmbyMediaSourceDto>? = null,
    @Json(name = "PlaySessionId") val playSessionId: String? = null
)
