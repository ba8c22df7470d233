package com.sysalin.tv.domain.model

/**
 * A plugin repository the user added by its manifest URL; id is derived from the URL.
 */
data class PluginRepository(
    val id: String,
    val url: String,
    val name: String,
    val description: String? = null,
    val version: String? = null,
    val author: String? = null,
    val enabled: Boolean = true,
    val scraperCount: Int = 0,
    val lastUpdated: Long = 0L
)
