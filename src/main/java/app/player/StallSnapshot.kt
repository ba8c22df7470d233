package app.player

/** What the stall watchdog saw when the buffer stopped growing: buffer edge, playhead, length, and how long it has been stuck. */
data class StallSnapshot(
    val bufferedPositionMs: Long,
    val positionMs: Long,
    val durationMs: Long,
    val stalledAtMs: Long,
)
