/*
 * Carries an application id, a version name, a version code and a debug flag as a Moshi JSON
 * object whose four fields are all required and non-null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueAppDto(
    @Json(name = "applicationId")
    val applicationId: String,
    @Json(name = "versionName")
    val versionName: String,
    @Json(name = "versionCode")
    val versionCode: Long,
    @Json(name = "debugBuild")
    val debugBuild: Boolean
)
