/*
 * IntroDB's answer for one movie or episode: its IMDb id, media type, season and episode, and one
 * optional segment for each kind (intro, recap, outro, post-credits).
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Any segment kind the reply leaves out stays null.
 */
@JsonClass(generateAdapter = true)
data class IntroDbSegmentsResponse(
    @Json(name = "imdb_id") val imdbId: String? = null,
    @Json(name = "media_type") val mediaType: String? = null,
    @Json(name = "is_movie") val isMovie: Boolean? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "intro") val intro: IntroDbSegment? = null,
    @Json(name = "recap") val recap: IntroDbSegment? = null,
    @Json(name = "outro") val outro: IntroDbSegment? = null,
    @Json(name = "post_credits") val postCredits: IntroDbSegment? = null
)
