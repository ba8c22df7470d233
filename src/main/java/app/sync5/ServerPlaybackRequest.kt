package app.sync5

/**
 * Request for playback of [target] from a server with the given [capabilities].
 * Each stream index is optional.
 */
internal data class ServerPlaybackRequest(
    val target: ServerPlaybackTarget,
    val capabilities: PlaybackOptions,
    val audioStreamIndex: Int?,
    val subtitleStreamIndex: Int?,
)
