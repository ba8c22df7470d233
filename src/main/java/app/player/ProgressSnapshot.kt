package app.player

/**
 * One shown state of the subtitle line (SubtitleState): its [version] rises by one with each new
 * text; [visible] while there is a line or an image to show.
 */
data class ProgressSnapshot(
    val version: Long,
    val visible: Boolean,
    val text: String,
    val hasImage: Boolean,
)
