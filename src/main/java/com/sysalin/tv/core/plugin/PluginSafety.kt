package com.sysalin.tv.core.plugin

/**
 * Scrapers that need the user's confirmation before they are enabled.
 */
object PluginSafety {
    /** True when the id, name or file name names VideoEasy, ignoring case, spaces, dots, dashes and underscores. */
    fun isVideoEasyScraper(id: String?, name: String?, filename: String?): Boolean =
        listOf(id, name, filename).any { value ->
            value != null && value.lowercase().replace(Regex("[\\s._-]"), "").contains("videoeasy")
        }
}
