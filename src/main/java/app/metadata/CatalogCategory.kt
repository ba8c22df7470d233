package app.metadata

/** The media type of an entity browse rail; [id] is TMDB's name for it and keys the rail with its source. */
enum class CatalogCategory(val id: String) {
    MOVIE("movie"),
    TV("tv"),
}
