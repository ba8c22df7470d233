/*
 * Holds an episode's season, number, base duration and timestamps read from JSON; each field is
 * nullable and defaults to null when its key is absent.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimeSkipEpisode(
    @Json(name = "season") val season: String? = null,
    @Json(name = "number") val number: String? = null,
    @Json(name = "baseDuration") val baseDuration: Double? = null,
    @Json(name = "timestamps") val timestamps: List<AnimeSkipTimestamp>? = null
)
