package app.sync5

/** One playable version of a server item: where to stream it from and the headers that request needs. */
data class ServerMediaSource(
    val url: String,
    val description: String?,
    val notWebReady: Boolean,
    val requestHeaders: Map<String, String>,
    val fileSize: Long?,
)
