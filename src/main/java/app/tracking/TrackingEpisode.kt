/*
 * Episode by number; season, title and external ids may be null.
 */
package app.tracking

data class TrackingEpisode(
    val season: Int?,
    val number: Int,
    val title: String? = null,
    val tvdbId: Int? = null,
    val usesTvdbSeasonMapping: Boolean = false,
    val tmdbId: Int? = null
)
