/*
 * Provides suspend helpers for Compose lazy lists: runPrefetch scrolls an episode list to a
 * starting row and focuses it once loading ends, and runSync keeps the focused row in the same
 * screen position when the id list changes, then restores its focus.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun runPrefetch(
    uiState: PlayerUiState,
    preferredIndex: Int,
    fallbackIndex: Int,
    listState: LazyListState,
    focusRequester: FocusRequester,
    alreadyFocused: MutableState<Boolean>,
) {
    if (uiState.isLoading || uiState.episodes.isEmpty()) {
        return
    }
    // Falls back in order: preferred if not negative, else fallback, else 0; for example,
    // preferred -1 and fallback 3 scroll to 3.
    val targetIndex = preferredIndex.takeIf { it >= 0 } ?: fallbackIndex.takeIf { it >= 0 } ?: 0
    runCatching {
        listState.scrollToItem(targetIndex, 0)
        if (!alreadyFocused.value) {
            // Focus is requested only when nothing is focused yet, after a short pause so the
            // scrolled row can be composed.
            delay(32L)
            focusRequester.requestFocus()
        }
    }
}

internal suspend fun runSync(
    previousIds: MutableState<List<String>>,
    ids: List<String>,
    listState: LazyListState,
    focusedId: MutableState<String?>,
    focusRequesters: Map<String, FocusRequester>,
) {
    val previous = previousIds.value
    // The new list is stored before any early return, so the next call always compares against the
    // latest ids.
    previousIds.value = ids

    val focused = focusedId.value
    if (focused == null || previous === ids) {
        return
    }

    val oldIndex = previous.indexOf(focused)
    val newIndex = ids.indexOf(focused)

    // Nothing moves if the focused id is missing from either list, kept its index, or was at index
    // 0 before.
    if (oldIndex < 0 || newIndex < 0 || oldIndex == newIndex || oldIndex <= 0) {
        return
    }

    // Shift the viewport by as much as the focused item moved so it stays in place on screen.
    val shift = newIndex - oldIndex
    // For example, a focused item moving from 5 to 8 with first visible row 3 scrolls to 6,
    // clamped to the last index.
    val targetIndex = (listState.firstVisibleItemIndex + shift)
        .coerceIn(0, (ids.size - 1).coerceAtLeast(0))

    try {
        listState.scrollToItem(targetIndex, listState.firstVisibleItemScrollOffset)
    } catch (_: Exception) {
    }

    // Let the scroll be laid out for one frame before moving focus.
    withFrameNanos { }

    runCatching {
        focusRequesters[focused]?.requestFocus()
    }
}
