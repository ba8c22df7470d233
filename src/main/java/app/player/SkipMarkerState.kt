package app.player

/**
 * The post-play state that the trailer button (PostPlayTrailerContent) reads: whether the recommendation's trailer
 * is playing, else the countdown value shown before it starts (null while none runs).
 */
data class SkipMarkerState(
    val isTrailerPlaying: Boolean = false,
    val trailerCountdown: Int? = null,
)
