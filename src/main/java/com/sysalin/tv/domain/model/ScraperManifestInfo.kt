package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

/**
 * One scraper entry of a plugin manifest; filename is relative to the manifest's URL.
 */
@JsonClass(generateAdapter = true)
data class ScraperManifestInfo(
    val id: String,
    val name: String,
    val filename: String,
    val description: String? = null,
    val version: String? = null,
    val supportedTypes: List<String> = emptyList(),
    val enabled: Boolean = true,
    val logo: String? = null
)
