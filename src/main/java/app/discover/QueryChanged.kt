package app.discover

/**
 * Catalog key carrying the raw query text; two keys are equal when their query strings match.
 */
data class QueryChanged(
    val query: String,
) : CatalogEvent
