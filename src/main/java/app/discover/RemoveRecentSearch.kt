/*
 * A CatalogEvent that carries only the query string it acts on.
 */
package app.discover

data class RemoveRecentSearch(val query: String) : CatalogEvent
