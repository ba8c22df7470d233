package playback

/** A subtitle handed to an external player: where it is, its label and language. */
data class SubtitleTrack(
    val url: String,
    val label: String,
    val language: String,
)
