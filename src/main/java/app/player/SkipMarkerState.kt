package app.player

/**
 * The post-play state (PlayerUiController): the titles offered ([recommendations], the one shown at [focusedIndex]),
 * whether they are still loading, and the shown title's trailer: whether it is being looked up, whether it is playing,
 * else the countdown value shown before it starts (null while none runs), and whether the viewer has left it.
 */
data class SkipMarkerState(
    val isTrailerPlaying: Boolean = false,
    val trailerCountdown: Int? = null,
    val recommendations: List<PostPlayRecommendation> = emptyList(),
    val focusedIndex: Int = 0,
    val isQueueLoading: Boolean = false,
    val isLoadingTrailer: Boolean = false,
    val trailerDismissed: Boolean = false,
) {
    val current: PostPlayRecommendation? get() = recommendations.getOrNull(focusedIndex)
    val recommendationCount: Int get() = recommendations.size
}
