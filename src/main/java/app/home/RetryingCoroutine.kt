package app.home

import grid2.CatalogSyncer
import app.list.items.LazyListState
import app.state.TaskDispatcher
import app.ui.detail.MetaMappingLambda
import app.ui.focus.FocusRequester
import kotlin.coroutines.coroutineContext

/*
 * Coroutine bodies that scroll back to the start and then retry a focus
 * request up to 8 times, waiting for a frame before each attempt.
 */

/**
 * Scrolls [listState] to the first item, then retries [focusRequester].
 */
suspend fun retryLazyListFocus(
    listState: LazyListState,
    enabled: Boolean,
    visible: Boolean,
    focusRequester: FocusRequester
) {
    if (!enabled || !visible) return
    // The scroll comes before any focus attempt, so focus is requested with the list at its start.
    listState.scrollToItem(0, 0)
    var i = 0
    while (i < 8) {
        // Waits one frame before each attempt, so layout after the scroll can settle; at most 8
        // frames.
        TaskDispatcher.fromContext(coroutineContext).withFrame(MetaMappingLambda(4))
        // A throwing requestFocus counts as a failure and is retried; after 8 failures the loop
        // ends without error.
        if (runCatching { focusRequester.requestFocus() }.isSuccess) break
        i++
    }
}

/**
 * Scrolls [syncer] to the first item, then retries [focusRequester].
 */
suspend fun retryCatalogSyncerFocus(
    syncer: CatalogSyncer,
    enabled: Boolean,
    visible: Boolean,
    focusRequester: FocusRequester
) {
    if (!enabled || !visible) return
    syncer.scrollToItem(0, 0)
    var i = 0
    while (i < 8) {
        // Same frame wait and 8-attempt limit as above.
        TaskDispatcher.fromContext(coroutineContext).withFrame(MetaMappingLambda(16))
        if (runCatching { focusRequester.requestFocus() }.isSuccess) break
        i++
    }
}
