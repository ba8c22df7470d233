package app.player

/**
 * Data class representing a subtitle cue for sync
 */
data class SubtitleSyncCue(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val text: String
) {
}
