package app.sync5

internal object MediaTypeParser {
    /**
     * Trimmed and case-insensitive; null, blank or unknown input all yield null.
     */
    fun parse(s: String?): MediaType2? = when (s?.trim()?.lowercase()) {
        "movie", "film" -> MediaType2.MOVIE
        "series", "tv", "show" -> MediaType2.SERIES
        else -> null
    }
}
