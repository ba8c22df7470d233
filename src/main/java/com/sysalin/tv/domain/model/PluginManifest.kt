/*
 * Holds a plugin's name, version, optional description and author, and its scraper list, with a
 * Moshi-generated JSON adapter.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PluginManifest(
    val name: String,
    val version: String,
    val description: String? = null,
    val author: String? = null,
    val scrapers: List<ScraperManifestInfo>
)
