package com.sysalin.tv.domain.model

/**
 * The user's PrivaVia ratings settings: whether ratings are fetched, the API key its requests
 * carry, whether the home hero shows them, which rating sources are shown and in what order.
 */
data class PrivaViaSettings(
    val enabled: Boolean = false,
    val apiKey: String = "",
    val showOnHero: Boolean = false,
    val showTrakt: Boolean = true,
    val showImdb: Boolean = true,
    val showTmdb: Boolean = true,
    val showLetterboxd: Boolean = true,
    val showTomatoes: Boolean = true,
    val showAudience: Boolean = true,
    val showMetacritic: Boolean = true,
    val showMal: Boolean = true,
    val ratingOrder: List<String> = DEFAULT_RATING_ORDER,
) {
    /** Whether the source [key] ("imdb", "tmdb", ...) is shown; an unknown key is not. */
    fun isSourceEnabled(key: String): Boolean = when (key) {
        "trakt" -> showTrakt
        "imdb" -> showImdb
        "tmdb" -> showTmdb
        "letterboxd" -> showLetterboxd
        "tomatoes" -> showTomatoes
        "audience" -> showAudience
        "metacritic" -> showMetacritic
        "mal" -> showMal
        else -> false
    }

    /** The shown sources in the user's order. */
    fun enabledRatingOrder(): List<String> = ratingOrder.filter(::isSourceEnabled)

    companion object {
        val DEFAULT_RATING_ORDER: List<String> =
            listOf("imdb", "tmdb", "trakt", "letterboxd", "tomatoes", "audience", "metacritic", "mal")

        /**
         * A stored order, as PreferencesUpdateLambda keeps it (comma-joined): unknown keys dropped,
         * repeats removed, and the sources it lacks appended in the default order.
         */
        fun parseRatingOrder(stored: String?): List<String> {
            val kept = stored.orEmpty().split(',').map { it.trim() }.filter { it in DEFAULT_RATING_ORDER }.distinct()
            return kept + DEFAULT_RATING_ORDER.filterNot { it in kept }
        }
    }
}
