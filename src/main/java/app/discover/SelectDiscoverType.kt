/*
 * Event carrying the content type the discover screen should switch to.
 */
package app.discover

data class SelectDiscoverType(
    val type: String,
) : CatalogEvent
