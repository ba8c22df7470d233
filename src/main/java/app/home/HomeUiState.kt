package app.home

/**
 * What the home screen shows. [continueWatchingItems] is the Continue Watching row and [nextUp] the
 * row of next episodes beside it.
 */
data class HomeUiState(
    val continueWatchingItems: List<ContinueWatchingItem> = emptyList(),
    val nextUp: List<ContinueWatchingItem> = emptyList(),
)
