/*
 * After a sort selection has been made, scrolls the list to the top and then tries for a short
 * while to focus the shelf with the remembered key.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package app.library2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class RetryProbe(
    private val key: String?,
    private val uiState: MutableState<LibraryUiState>,
    private val listState: LazyListState,
    private val requestersByKey: Map<String, FocusRequester>,
) {
    suspend fun run() {
        // Does nothing unless the sort selection version is positive and a key was given.
        if (uiState.value.sortSelectionVersion <= 0L) return
        val restoredKey = key ?: return
        runCatching { listState.scrollToItem(0, 0) }
        // Retry focusing the restored shelf for a few frames
        repeat(6) {
            // Stops at the first requester that exists and focuses without throwing; otherwise it
            // waits 24 ms, so six misses take about 144 ms.
            val checker = requestersByKey[restoredKey]
            if (checker != null && runCatching { checker.requestFocus(); true }.getOrDefault(false)) {
                return
            }
            delay(24)
        }
    }
}
