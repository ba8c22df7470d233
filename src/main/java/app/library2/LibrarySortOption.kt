package app.library2

/** How library entries are ordered; LibraryViewModel.applyFilters sorts by the ordinal. */
enum class LibrarySortOption {
    DEFAULT,
    ADDED_NEWEST,
    ADDED_OLDEST,
    YEAR_NEWEST,
    YEAR_OLDEST,
    TITLE_ASCENDING,
    TITLE_DESCENDING,
}

/** The library's sort option under the name the LibraryUiState and LibraryViewModel give it. */
typealias SortOption = LibrarySortOption
