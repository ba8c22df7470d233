package app.sync

/** The ids that AppHelpers.parseContentIds reads from a content id; each may be absent. */
data class ParsedContentIds(
    val imdb: String? = null,
    val tmdb: Int? = null,
    val trakt: Int? = null,
    val ixrivo: Long? = null,
) {
    /** The TMDB id under the name LibraryMetaSyncer reads it by. */
    val tmdbId: Int? get() = tmdb
}
