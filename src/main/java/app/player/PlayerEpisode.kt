package app.player

/**
 * The episode (or, in a collection, the item) that plays next: what the next-episode card shows
 * and what auto-play opens. An unaired episode carries the message the card shows instead.
 */
data class PlayerEpisode(
    val videoId: String,
    val season: Int,
    val episode: Int,
    val title: String?,
    val thumbnail: String?,
    val overview: String?,
    val released: String?,
    val hasAired: Boolean,
    val isAvailable: Boolean = true,
    val unairedMessage: String?,
    val isCollection: Boolean = false,
)
