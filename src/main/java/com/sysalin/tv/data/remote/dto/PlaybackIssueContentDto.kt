/*
 * Describes content with nine optional JSON fields covering titles, ids, type, season and episode
 * numbers, and release year (held as a string). Any field may be absent or null when read.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueContentDto(
    @Json(name = "title")
    val title: String?,
    @Json(name = "contentName")
    val contentName: String?,
    @Json(name = "contentId")
    val contentId: String?,
    @Json(name = "contentType")
    val contentType: String?,
    @Json(name = "videoId")
    val videoId: String?,
    @Json(name = "season")
    val season: Int?,
    @Json(name = "episode")
    val episode: Int?,
    @Json(name = "episodeTitle")
    val episodeTitle: String?,
    @Json(name = "releaseYear")
    val releaseYear: String?
)
