package app.home

import androidx.compose.ui.focus.FocusRequester

/**
 * When [listState] holds a positive value, scrolls [dataSource] back to the first item,
 * runs [tracker] and resets [listState] to 0.
 */
suspend fun prefetchContinueWatching(
    listState: g1.o1_2,
    dataSource: f0.i0_2,
    tracker: FocusRequester
) {
    // A failure in tracker.a() is swallowed, so listState is still reset to 0.
    val sizeWithLoadMore = listState.h()

    if (sizeWithLoadMore <= 0) return

    dataSource.j(0, 0)
    runCatching { tracker.a() }
    listState.i(0)
}
