package app.player

/** Where PlayerUiState.frameRate comes from ("" while unknown): the video track's format, or a probe of the file. */
object FrameRateSource {
    const val TRACK = "track"
    const val PROBE = "probe"
}
