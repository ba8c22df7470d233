package app.tracking

data class TrackingMediaReference(
    val kind: MediaType2,
    val title: String?,
    val year: Int?,
    val ids: TrackingExternalIds,
    val episode: TrackingEpisode?,
    val catalog: TrackingCatalogReference? = null,
    val posterUrl: String? = null,
) {
    /**
     * True when any external id is set or the title has non-blank text.
     */
    val hasNameIdentity: Boolean
        get() = ids.imdbId != null ||
            ids.tmdbId != null ||
            ids.tvdbId != null ||
            ids.traktId != null ||
            ids.ixrivoId != null ||
            ids.malId != null ||
            ids.anidbId != null ||
            ids.anilistId != null ||
            ids.kitsuId != null ||
            ids.privaviaId != null ||
            !title.isNullOrBlank()

    val key: String
        get() {
            // The first present id wins in this fixed order, so ixrivo outranks imdb. Blank imdb
            // and tvdb strings are skipped. The fallback trims and lowercases the title and uses
            // year 0 when absent. Example: kind named MOVIE, only tmdbId 603 gives
            // "movie:tmdb:603".
            val identity = ids.ixrivoId?.let { "ixrivo:$it" }
                ?: ids.imdbId?.takeIf { it.isNotBlank() }?.let { "imdb:$it" }
                ?: ids.tmdbId?.let { "tmdb:$it" }
                ?: ids.tvdbId?.takeIf { it.isNotBlank() }?.let { "tvdb:$it" }
                ?: ids.traktId?.let { "trakt:$it" }
                ?: ids.malId?.let { "mal:$it" }
                ?: ids.anidbId?.let { "anidb:$it" }
                ?: ids.anilistId?.let { "anilist:$it" }
                ?: ids.kitsuId?.let { "kitsu:$it" }
                ?: ids.privaviaId?.let { "privavia:$it" }
                ?: "title:${title.orEmpty().trim().lowercase()}:${year ?: 0}"
            return "${kind.name.lowercase()}:$identity"
        }
}
