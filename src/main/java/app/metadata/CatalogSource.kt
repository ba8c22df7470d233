package app.metadata

/** How an entity browse rail orders its titles (the tmdb_entity_rail_* labels); [id] keys the rail with its category. */
enum class CatalogSource(val id: String) {
    POPULAR("popular"),
    TOP_RATED("top_rated"),
    MOST_VOTED("most_voted"),
    RECENT("recent"),
}
