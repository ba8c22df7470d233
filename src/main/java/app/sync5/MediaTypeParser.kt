/*
 * Maps a type name to a media kind, ignoring case and surrounding spaces; unknown or null names
 * give null.
 */
package app.sync5

internal object MediaTypeParser {
    fun parse(s: String?): ServerMediaKind? = when (s?.trim()?.lowercase()) {
        "movie", "film" -> ServerMediaKind.MOVIE
        "series", "tv", "show" -> ServerMediaKind.SERIES
        else -> null
    }
}
