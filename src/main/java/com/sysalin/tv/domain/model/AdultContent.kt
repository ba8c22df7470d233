/*
 * Recognises adult content types by trimmed, case-insensitive set match, and gathers the base URLs
 * of addons that declare one.
 */
package com.sysalin.tv.domain.model

fun isAdultContentType(type: String?): Boolean {
    val normalized = type?.trim()?.lowercase().orEmpty()
    return normalized in ADULT_CONTENT_TYPES
}

fun adultAddonBaseUrls(addons: List<Addon>): Set<String> =
    addons.mapNotNullTo(linkedSetOf()) { addon ->
        val isAdult = addon.rawTypes.any(::isAdultContentType) ||
            addon.catalogs.any { isAdultContentType(it.rawType) }
        // Blank URLs are dropped, and the linked set removes duplicates while keeping first-seen
        // order.
        addon.baseUrl.trim().takeIf { isAdult && it.isNotEmpty() }
    }

private val ADULT_CONTENT_TYPES = setOf("porn", "xxx", "adult", "adults", "nsfw")
