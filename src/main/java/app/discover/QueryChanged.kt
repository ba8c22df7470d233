package app.discover

/**
 * Event carrying the raw query text; two events are equal when their query strings match.
 */
data class QueryChanged(
    val query: String,
) : CatalogEvent
