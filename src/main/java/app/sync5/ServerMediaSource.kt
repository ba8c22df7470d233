package app.sync5

/**
 * One playable version of a server item: where to stream it from, the headers that request needs,
 * and its [mediaSourceId], which a playback session for it names (ServerPlaybackTarget).
 */
data class ServerMediaSource(
    val url: String,
    val description: String?,
    val notWebReady: Boolean,
    val requestHeaders: Map<String, String>,
    val fileSize: Long?,
    val mediaSourceId: String? = null,
)
