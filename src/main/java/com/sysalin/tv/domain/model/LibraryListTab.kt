package com.sysalin.tv.domain.model

import app.library2.LibrarySortOption

/**
 * A list tab of the library: its id, title and kind, the sort order its entries show in, the
 * sync source whose list it is (null for the app's own lists), and a personal list's description
 * and privacy where its source tells them (the list editor starts from them). Membership toggles
 * (AppHelpers.toggleMembership) take only a tab that is a membership destination, for the content
 * types it supports (null: every type); turning on a tab with a selection group turns off the
 * other tabs of that group and tracking provider.
 */
data class LibraryListTab(
    val id: String,
    val title: String,
    val type: Type,
    val sortOption: LibrarySortOption? = null,
    val source: String? = null,
    val description: String? = null,
    val privacy: LibraryListPrivacy? = null,
    val isMembershipDestination: Boolean = true,
    val supportedContentTypes: Set<String>? = null,
    val trackingProviderId: String? = null,
    val selectionGroup: String? = null,
) {
    /** The key that membership maps and the library's managed-list selection name this tab by. */
    val key: String get() = id

    enum class Type { WATCHLIST, STATUS, PERSONAL }
}
