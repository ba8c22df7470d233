/*
 * Describes one listing entry; only name is required, and the JSON key is_dir maps to isDir.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileServerEntryDto(
    val name: String,
    val size: Long = 0,
    val url: String? = null,
    @Json(name = "is_dir") val isDir: Boolean = false
)
