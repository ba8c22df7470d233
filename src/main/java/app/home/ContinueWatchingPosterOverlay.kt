/*
 * Pairs the continue-watching items with the upcoming items as one value.
 */
package app.home

data class ContinueWatchingPosterOverlay(
    val continueWatchingItems: List<ContinueWatchingItem>,
    val upcomingItems: List<ContinueWatchingItem>
)
