package app.sync

/**
 * Only ixrivoId and type are required. Other identifiers may be null.
 */
data class ResolvedIds(
    val ixrivoId: Long,
    val type: String,
    val mal: String?,
    val anilist: String?,
    val kitsu: String?,
    val imdb: String?,
    val tvdbSeason: Int?,
)
