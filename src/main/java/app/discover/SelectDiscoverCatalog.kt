/*
 * Event carrying the key of the catalog the discover screen should select.
 */
package app.discover

data class SelectDiscoverCatalog(
    val catalogKey: String,
) : CatalogEvent
