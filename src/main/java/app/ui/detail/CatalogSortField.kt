package app.ui.detail

/** Which comments the detail page shows: the title's own (TITLE) or one episode's (EPISODE). */
enum class CatalogSortField {
    TITLE,
    EPISODE,
}
