package app.library2

/** The library's watched filter; LibraryViewModel.applyFilters reads it by ordinal (all, watched only, unwatched only). */
enum class LibraryWatchedFilter {
    ALL,
    WATCHED,
    UNWATCHED,
}

/** The watched filter under the name LibraryUiState gives it. */
typealias WatchedFilter = LibraryWatchedFilter
