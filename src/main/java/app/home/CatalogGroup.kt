package app.home

import catalog.CatalogItems

/** One home row: its id, title, row type (catalog, continue_watching, ...) and its items. */
data class CatalogGroup(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val rowType: String?,
    @JvmField val items: CatalogItems,
)
