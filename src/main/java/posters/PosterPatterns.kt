package posters

/**
 * Custom poster URL patterns: a URL with `{placeholders}` filled per title. `{id}` is the
 * title's id, `{imdb}` its IMDb id (tt…), `{tmdb}` its TMDB id (from "tmdb:…" ids), `{type}`
 * "movie" or "series", `{shape}` "poster" or "landscape". A pattern without `{shape}` gives
 * posters only.
 */
object PosterPatterns {
    private val placeholder = Regex("\\{(\\w+)\\}")

    /** The ids a pattern can use for [contentId], with [imdbId] when the title carries one. */
    fun idsFor(contentId: String, imdbId: String?): Map<String, String> = buildMap {
        put("id", contentId)
        val imdb = imdbId ?: contentId.takeIf { it.startsWith("tt") }
        if (imdb != null) put("imdb", imdb.substringBefore(':'))
        if (contentId.startsWith("tmdb:")) put("tmdb", contentId.removePrefix("tmdb:").substringBefore(':'))
    }

    fun supportsLandscape(pattern: String): Boolean = pattern.contains("{shape}")

    /** The URL, or null when the pattern needs an id the title lacks. */
    fun resolve(pattern: String, ids: Map<String, String>, type: String, shape: String): String? {
        val values = ids + mapOf("type" to type, "shape" to shape)
        var missing = false
        val url = placeholder.replace(pattern) { m -> values[m.groupValues[1]] ?: run { missing = true; "" } }
        return if (missing) null else url
    }
}
