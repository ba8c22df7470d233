package app.metadata

/** What an entity browse screen shows: its rails. */
data class TmdbEntityBrowseData(
    val rails: List<CatalogEntry>,
)
