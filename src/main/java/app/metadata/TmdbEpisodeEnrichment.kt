/*
 * Groups a nullable episode title, overview, thumbnail, air date and runtime in minutes.
 */
package app.metadata

data class TmdbEpisodeEnrichment(
    val title: String?,
    val overview: String?,
    val thumbnail: String?,
    val airDate: String?,
    val runtimeMinutes: Int?
)
