/*
 * Holds one release asset read from JSON: a required name and download URL, plus an optional size
 * and content type.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubAssetDto(
    val name: String,
    @Json(name = "browser_download_url") val browserDownloadUrl: String,
    val size: Long? = null,
    @Json(name = "content_type") val contentType: String? = null
)
