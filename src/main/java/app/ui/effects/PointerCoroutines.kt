/*
 * Runs pointer gestures as suspend functions on a CoroutineHost, taking the first pointer item of
 * the starting event and driving a handler through start, drag, end and cancel callbacks. Drag
 * following is delegated to DragTracking.trackDrag. When that call returns true, items that are
 * newly released in node.currentEvent are consumed. The two functions that take a PointerHandler
 * call onCancel on CancellationException and then rethrow it, so the coroutine still ends as
 * cancelled. runAndRelease instead calls handler.f in a finally block.
 */
package app.ui.effects

import app.dispatch.ActionDispatcher
import app.dispatch.CoroutineHost
import app.dispatch.Dispatcher2
import app.dispatch.ResultItem
import app.dispatch.ResultItemHelper
import app.dispatch.SearchResult
import app.serialization.IndexedRange
import app.time.DurationValue
import app.ui.PointerHandler
import app.ui.nodes.DispatchLambda
import gestures.DragTracking
import io.sentry.android.core.b1
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import textinput.SelectionSpan

/**
 * Awaits main-pass events until every item of one event reports released, and returns that event.
 */
internal suspend fun CoroutineHost.waitForIdle(): SearchResult {
    // With two items where one is still pressed, the loop awaits another event. An empty item list
    // passes the all() check, so that event is returned at once.
    var initial = awaitEvent(Dispatcher2.Main) as SearchResult
    while (!initial.items.all(ResultItemHelper::isReleased)) {
        initial = awaitEvent(Dispatcher2.Main) as SearchResult
    }
    return initial
}

/**
 * Starts a gesture at the first item, then waits up to the configured timeout for an outcome
 * before falling back to drag tracking.
 */
internal suspend fun CoroutineHost.handleCancelOrTimeout(
    handler: PointerHandler,
    openPlayer: SearchResult,
    currentItem: Int,
) {
    try {
        // first() throws on an empty item list. That exception is not a CancellationException, so
        // onCancel is not called.
        val playbackPosition = openPlayer.items.first()
        val episodeId = playbackPosition.id
        handler.onStart(
            playbackPosition.position,
            if (currentItem > 2) AnimeSkipSettingsHolder.forTripleClick else AnimeSkipSettingsHolder.forDoubleClick,
        )
        // The ref is shared with CatalogRowItem, so a position it stores can be read here after
        // the timeout call returns.
        val playbackSpeed = Ref.LongRef()
        // Both packed halves are NaN: no drag position recorded yet.
        playbackSpeed.element = 9205357640488583168L
        // A null result, which runWithTimeout gives when the time runs out, is treated as Timeout.
        val blocksEnabled = runWithTimeout(
            settings().timeoutMillis(),
            CatalogRowItem(episodeId, playbackSpeed, null),
        ) as ChannelSyncManager? ?: ChannelSyncManager.Timeout
        // Cancel and Up end the gesture here. Drag reports the stored position and then falls
        // through to tracking, as Timeout does.
        when (blocksEnabled) {
            ChannelSyncManager.Cancel -> {
                handler.onCancel()
                return
            }

            ChannelSyncManager.Up -> {
                handler.onEnd()
                return
            }

            ChannelSyncManager.Drag -> {
                handler.onDrag(playbackSpeed.element)
            }

            ChannelSyncManager.Timeout -> Unit
        }
        val continueWatching = DragTracking.trackDrag(this, episodeId, AuthState2(handler, 1)) as Boolean
        if (continueWatching) {
            node.currentEvent.items.forEach { item ->
                if (ResultItemHelper.isNewlyReleased(item)) item.consume()
            }
            handler.onEnd()
        } else {
            handler.onCancel()
        }
    } catch (cancellation: CancellationException) {
        handler.onCancel()
        throw cancellation
    }
}

internal suspend fun CoroutineHost.runAndRelease(
    handler: b1,
    chipModifier: IndexedRange,
    openPlayer: SearchResult,
) {
    val playbackPosition = openPlayer.items[0]
    // Bit 0 of flags chooses the path: flags 3 takes this branch, flags 2 takes the click-count
    // branch.
    if ((openPlayer.flags and 1) != 0) {
        val position = playbackPosition.position
        val editor = handler.d as CollectionEditorViewModel
        val layoutState = editor.layoutState
        if (layoutState != null && layoutState.layout() != null && editor.isActive()) {
            editor.lastOffset = -1
            editor.toolbar?.hide()
            handler.i(
                editor.currentValue(),
                position,
                false,
                AnimeSkipSettingsHolder.forSingleClick,
            )
            // The finally block makes sure handler.f runs even when tracking throws or the
            // coroutine is cancelled.
            try {
                playbackPosition.consume()
                val episodeId = playbackPosition.id
                val continueWatching = DragTracking.trackDrag(this, episodeId, DispatchLambda(handler, 15)) as Boolean
                if (continueWatching) {
                    node.currentEvent.items.forEach { item ->
                        if (ResultItemHelper.isNewlyReleased(item)) item.consume()
                    }
                }
            } finally {
                handler.f()
            }
        }
    } else {
        // Any count other than 1 or 2, including 0, maps to the triple-click setting.
        val confidenceThreshold = when (chipModifier.clickCount) {
            1 -> AnimeSkipSettingsHolder.forSingleClick
            2 -> AnimeSkipSettingsHolder.forDoubleClick
            else -> AnimeSkipSettingsHolder.forTripleClick
        }
        val position = playbackPosition.position
        val editor = handler.d as CollectionEditorViewModel
        // Selection only starts when the editor is active, its text is non-empty and a layout
        // exists.
        if (editor.isActive() &&
            editor.currentValue().annotated.text.isNotEmpty() &&
            editor.layoutState?.layout() != null
        ) {
            editor.toolbar?.hide()
            editor.dragStart = position
            editor.lastOffset = -1
            editor.setSelecting(true)
            val clip = handler.i(
                editor.currentValue(),
                editor.dragStart,
                true,
                confidenceThreshold,
            )
            // Only double or triple clicks store the result of handler.i as a SelectionSpan in
            // handler.c.
            if (chipModifier.clickCount >= 2) {
                handler.b = true
                handler.c = SelectionSpan(clip)
            }
            try {
                val playerOpened = Ref.BooleanRef()
                // This starts false only for a single click. The ref goes to ActionDispatcher, and
                // release items are consumed only if it is true once tracking ends.
                playerOpened.element = confidenceThreshold != AnimeSkipSettingsHolder.forSingleClick
                val episodeId = playbackPosition.id
                val continueWatching = DragTracking.trackDrag(
                    this,
                    episodeId,
                    ActionDispatcher(
                        handler,
                        confidenceThreshold,
                        playerOpened,
                        28,
                    ),
                ) as Boolean
                if (continueWatching && playerOpened.element) {
                    node.currentEvent.items.forEach { item ->
                        if (ResultItemHelper.isNewlyReleased(item)) item.consume()
                    }
                }
            } finally {
                handler.f()
            }
        }
    }
}

internal suspend fun CoroutineHost.awaitRelease(
    handler: PointerHandler,
    openPlayer: SearchResult,
) {
    try {
        val playbackPosition = openPlayer.items.first()
        // If awaitMove returns null, the function returns without calling any handler callback.
        val continueWatching = DragTracking.awaitMove(this, playbackPosition.id) as ResultItem? ?: return
        val currentTimestamp = continueWatching.position
        val exclusion = DragTracking.slopFor(settings(), playbackPosition.type)
        // Only continues while the move stays within the slop distance.
        val hasChanges = DurationValue.lengthOf(DurationValue.subtract(playbackPosition.position, currentTimestamp)) < exclusion
        if (!hasChanges) return
        // The gesture starts at the moved position, not at the original press.
        handler.onStart(currentTimestamp, ContinueWatchingUiState.defaultKind)
        // Tracking follows the id of the moved item rather than the one from the starting event.
        val shouldContinue = DragTracking.trackDrag(this, continueWatching.id, AuthState2(handler, 0)) as Boolean
        if (shouldContinue) {
            node.currentEvent.items.forEach { item ->
                if (ResultItemHelper.isNewlyReleased(item)) item.consume()
            }
            handler.onEnd()
        } else {
            handler.onCancel()
        }
    } catch (cancellation: CancellationException) {
        handler.onCancel()
        throw cancellation
    }
}
