package app.poster

/**
 * A screen a custom poster URL pattern can apply to; [key] is how it is stored in the
 * comma-separated enabled-screens setting.
 */
enum class CatalogSourceType(val key: String) {
    HOME("home"),
    CONTINUE_WATCHING("continue_watching"),
    DETAILS("details"),
    LIBRARY("library"),
    SEARCH("search"),
    COLLECTIONS("collections"),
    TV_RECOMMENDATIONS("tv_recommendations");

    companion object {
        /** Used while the setting was never stored: the pattern applies on every screen. */
        val defaultSources: Set<CatalogSourceType> get() = entries.toSet()
    }
}
