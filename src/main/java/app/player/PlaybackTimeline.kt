package app.player

/**
 * Where playback stands, in milliseconds: the player's position, the item's duration, how far it
 * has buffered, whether it is a live stream, and how long the viewer has watched this session.
 */
data class PlaybackTimeline(
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val bufferedPosition: Long = 0L,
    val isLive: Boolean = false,
    val watchedDurationMs: Long = 0L,
)
