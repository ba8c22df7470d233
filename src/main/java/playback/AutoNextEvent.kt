package playback

/** The next episode to open in the stream screen once the external player has returned. */
data class AutoNextEvent(
    val videoId: String,
    val contentType: String,
    val title: String,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val metaId: String,
    val sourceIndex: Int?,
    val createdAtMs: Long,
)
