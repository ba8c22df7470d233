/*
 * Carries one playback event's timing, player state, positions and extra details.
 */
package app.sync

data class PlaybackIssuePlaybackEventInput(
    val timeMs: Long,
    val elapsedMs: Long,
    val name: String,
    val playbackState: String?,
    val positionMs: Long?,
    val bufferedPositionMs: Long?,
    val details: Map<String, Any?>,
)
