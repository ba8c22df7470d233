/*
 * Holds one chosen season and episode with its video id, air state, air date label and lastWatched
 * value.
 */
package app.home

data class NextUpResolution(
    val season: Int,
    val episode: Int,
    val videoId: String,
    val episodeTitle: String?,
    val released: String?,
    val hasAired: Boolean,
    val airDateLabel: String?,
    val lastWatched: Long
)
