package app.discover

// Request to load the next page of a catalog.
data class LoadMoreCatalog(
    val catalogId: String,
    val addonId: String,
    val type: String
) : CatalogEvent
