/*
 * Holds one intro-segment record read from snake_case JSON keys: an optional imdbId, season and
 * episode, plus startSec, endSec and confidence, which default to 0.0.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntroDbResponse(
    @Json(name = "imdb_id") val imdbId: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "start_sec") val startSec: Double = 0.0,
    @Json(name = "end_sec") val endSec: Double = 0.0,
    @Json(name = "confidence") val confidence: Double = 0.0
)
