/*
 * Holds one TorBox download entry and its files. Ids are typed Any? so that both a numeric and a
 * string id parse. Size, status and progress each arrive under two keys, and each key is read into
 * its own field.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** One torrent, usenet or web download of a TorBox account; ids come as numbers or strings. */
data class TorboxCloudItemDto(
    val id: Any? = null,
    val hash: String? = null,
    val name: String? = null,
    val size: Long? = null,
    @Json(name = "total_size") val totalSize: Long? = null,
    val status: String? = null,
    @Json(name = "download_state") val downloadState: String? = null,
    val state: String? = null,
    val progress: Double? = null,
    @Json(name = "download_progress") val downloadProgress: Double? = null,
    val files: List<TorboxCloudFileDto>? = null,
)

/**
 * Both mimetype and mime_type are read, each into its own field, and either or both may be null.
 */
data class TorboxCloudFileDto(
    val id: Any? = null,
    val name: String? = null,
    @Json(name = "short_name") val shortName: String? = null,
    @Json(name = "absolute_path") val absolutePath: String? = null,
    val size: Long? = null,
    @Json(name = "mimetype") val mimeType: String? = null,
    @Json(name = "mime_type") val mimeTypeAlt: String? = null,
)
