package com.sysalin.tv.domain.model

import app.library2.LibrarySortOption

/** A list tab of the library: its id, title and kind, and the sort order its entries show in. */
data class LibraryListTab(
    val id: String,
    val title: String,
    val type: Type,
    val sortOption: LibrarySortOption? = null,
) {
    enum class Type { WATCHLIST, STATUS, PERSONAL }
}
