package com.sysalin.tv.domain.model

/**
 * One scraper of a plugin repository, as listed by its manifest, with its on/off switch.
 */
data class ScraperInfo(
    val id: String,
    val name: String,
    val repositoryId: String,
    val filename: String,
    val description: String? = null,
    val version: String? = null,
    val supportedTypes: List<String> = emptyList(),
    val enabled: Boolean = true,
    val logo: String? = null
) {
    /** An empty type list means the scraper takes every type; "series" and "tv" are one type. */
    fun supportsType(type: String): Boolean {
        if (supportedTypes.isEmpty()) return true
        val wanted = if (type.equals("series", true)) "tv" else type.lowercase()
        return supportedTypes.any { (if (it.equals("series", true)) "tv" else it.lowercase()) == wanted }
    }
}
