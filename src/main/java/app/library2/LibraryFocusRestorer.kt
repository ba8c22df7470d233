/*
 * Moves focus back into the library list after loading ends. It prefers the shelf whose key was
 * remembered and otherwise falls back to a default target. The visible flag works as a one-shot
 * request that run() consumes. Focus calls are wrapped so that a requester that throws counts as a
 * failed attempt.
 */
package app.library2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class LibraryFocusRestorer(
    private val source: LibraryMode,
    private val listState: LazyListState,
    private val uiState: MutableState<LibraryUiState>,
    private val visibleState: MutableState<Boolean>,
    private val pairState: MutableState<Pair<*, *>?>,
    private val keyState: MutableState<String?>,
    private val indexByKey: Map<String, Int>,
    private val requestersByKey: Map<String, FocusRequester>,
    private val fallbackRequester: FocusRequester,
) {
    suspend fun run() {
        // In servers mode, a non-null pair value cancels the request, so the guard below returns
        // without touching focus.
        if (
            !uiState.value.isLoading &&
            visibleState.value &&
            source == LibraryMode.Servers &&
            pairState.value != null
        ) {
            visibleState.value = false
        }
        if (uiState.value.isLoading || !visibleState.value) return
        val key = keyState.value
        val index = key?.let(indexByKey::get)
        val checker = key?.let(requestersByKey::get)
        // Try the remembered shelf first, then fall back to the default focus target
        val landed = if (index != null && checker != null) {
            // Scrolls only while the list is still at its very top, so a position the user already
            // reached is left alone.
            if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                runCatching { listState.scrollToItem(index, 0) }
            }
            // If requestFocus throws, for example on an item not yet composed, the attempt yields
            // false, and one retry after 16 ms gives the item a frame to appear.
            runCatching { checker.requestFocus(); true }.getOrDefault(false) || run {
                delay(16)
                runCatching { checker.requestFocus(); true }.getOrDefault(false)
            }
        } else false
        if (landed || runCatching { fallbackRequester.requestFocus(); true }.getOrDefault(false)) {
            visibleState.value = false
            return
        }
        // Both targets failed, so the fallback is tried once more a frame later, and the request
        // is cleared either way.
        delay(16)
        runCatching { fallbackRequester.requestFocus() }
        visibleState.value = false
    }
}
