package app.home

import catalog.CatalogItems

/** One home row: its id, title, row type (catalog, continue_watching, ...) and its items. */
data class CatalogGroup(
    val id: String,
    val title: String,
    val rowType: String,
    val items: CatalogItems,
)
