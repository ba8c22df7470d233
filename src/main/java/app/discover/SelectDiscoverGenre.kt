package app.discover

/**
 * Event choosing a genre of the selected discover catalog (DiscoverSelectionHandler kind 2, beside
 * the type and catalog events); "__default__" is the catalog without a genre.
 */
data class SelectDiscoverGenre(
    val genre: String,
) : CatalogEvent
