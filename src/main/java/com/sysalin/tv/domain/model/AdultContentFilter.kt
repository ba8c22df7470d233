/*
 * Decides whether an item is adult by its type, its flagged ID or its addon URL, and hides it only
 * when adult content is turned off.
 */
package com.sysalin.tv.domain.model

data class AdultContentFilter(
    val showAdultContent: Boolean = false,
    val flaggedContentIds: Set<String> = emptySet(),
    val adultAddonBaseUrls: Set<String> = emptySet()
) {
    fun isAdult(contentId: String?, contentType: String?, addonBaseUrl: String?): Boolean {
        if (isAdultContentType(contentType)) return true
        // Lookups trim the argument but match set entries exactly, so stored IDs and URLs must
        // already be trimmed; a null argument skips its check.
        if (contentId != null && contentId.trim() in flaggedContentIds) return true
        if (addonBaseUrl != null && addonBaseUrl.trim() in adultAddonBaseUrls) return true
        return false
    }

    fun shouldHide(contentId: String?, contentType: String?, addonBaseUrl: String?): Boolean {
        return !showAdultContent && isAdult(contentId, contentType, addonBaseUrl)
    }

    fun shouldHide(progress: com.sysalin.tv.domain.model.WatchProgress): Boolean =
        shouldHide(progress.contentId, progress.contentType, progress.addonBaseUrl)
}
