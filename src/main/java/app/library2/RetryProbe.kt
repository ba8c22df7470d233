@file:Suppress("EXPOSED_PARAMETER_TYPE")

package app.library2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class RetryProbe(
    private val key: String?,
    private val settingsState: MutableState<LibraryUiState>,
    private val repository: LazyListState,
    private val checkersByKey: Map<String, FocusRequester>,
) {
    suspend fun run() {
        // Acts only after a sort selection (version above zero) and with a restored key.
        if (settingsState.value.sortSelectionVersion <= 0L) return
        val restoredKey = key ?: return
        runCatching { repository.scrollToItem(0, 0) }
        // Retry focusing the restored shelf for a few frames
        repeat(6) {
            val checker = checkersByKey[restoredKey]
            if (checker != null && runCatching { checker.requestFocus(); true }.getOrDefault(false)) {
                return
            }
            delay(24)
        }
    }
}
