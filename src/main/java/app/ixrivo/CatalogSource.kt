package app.ixrivo

/** Which id the tracking service is given for anime titles; the order is the settings screen's. */
enum class CatalogSource {
    IMDB,
    MAL,
    KITSU,
    TVDB;

    companion object {
        @JvmField
        val DEFAULT = IMDB
    }
}
