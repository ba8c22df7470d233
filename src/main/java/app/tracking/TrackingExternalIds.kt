/*
 * Holds optional external ids of a media item, with Id-suffixed getters that return the same
 * values, and can merge two id sets field by field.
 */
package app.tracking

data class TrackingExternalIds(
    val imdb: String? = null,
    val tmdb: Long? = null,
    val tvdb: String? = null,
    val trakt: Long? = null,
    val ixrivo: Long? = null,
    val mal: Long? = null,
    val anidb: Long? = null,
    val anilist: Long? = null,
    val kitsu: Long? = null,
    val privavia: String? = null
) {
    val imdbId: String? get() = imdb
    val tmdbId: Long? get() = tmdb
    val tvdbId: String? get() = tvdb
    val traktId: Long? get() = trakt
    val ixrivoId: Long? get() = ixrivo
    val malId: Long? get() = mal
    val anidbId: Long? get() = anidb
    val anilistId: Long? get() = anilist
    val kitsuId: Long? get() = kitsu
    val privaviaId: String? get() = privavia

    /**
     * Keeps each id this instance has and takes the other's only where this one is null; for
     * example, tmdb 5 with the other's tmdb 7 stays 5, while a null imdb takes the other's imdb.
     */
    fun fillMissingFrom(other: TrackingExternalIds): TrackingExternalIds = TrackingExternalIds(
        imdb = imdb ?: other.imdb,
        tmdb = tmdb ?: other.tmdb,
        tvdb = tvdb ?: other.tvdb,
        trakt = trakt ?: other.trakt,
        ixrivo = ixrivo ?: other.ixrivo,
        mal = mal ?: other.mal,
        anidb = anidb ?: other.anidb,
        anilist = anilist ?: other.anilist,
        kitsu = kitsu ?: other.kitsu,
        privavia = privavia ?: other.privavia
    )
}
