package app.ixrivo

/** Keys watch progress by Ixrivo id and, for an episode, its season and number; a whole item has both null. */
data class IxrivoItemIdx(
    val ixrivoId: Long,
    val season: Int?,
    val episode: Int?,
)
