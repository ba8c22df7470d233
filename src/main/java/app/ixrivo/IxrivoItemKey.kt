package app.ixrivo

/** Keys watch progress by normalized content id and, for an episode, its season and number; a whole item has both null. */
data class IxrivoItemKey(
    val contentId: String,
    val season: Int?,
    val episode: Int?,
)
