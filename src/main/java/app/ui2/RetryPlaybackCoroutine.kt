/*
 * Moves focus to the requester registered for a pending index, making up to three attempts, each
 * after waiting for a frame, and records the index once focus succeeds.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

class RetryPlaybackCoroutine(
    val items: Map<Int, FocusRequester>,
    val pendingIndexState: MutableState<Int?>,
    val indexHolder: MutableIntState,
    val mode: Int
) {
    suspend fun run() {
        val index = pendingIndexState.value
        // A null or negative index returns without clearing the pending state.
        if (index == null || index < 0) {
            return
        }

        val item = items[index]
        if (item == null) {
            // An index with no registered requester is dropped.
            pendingIndexState.value = null
            return
        }

        // The modes differ only in the frame callback they wait for before each attempt.
        val frameCallbackVariant = if (mode == 0) 16 else 20
        var focused = false
        for (attempt in 0 until 3) {
            withFrameNanos(PreviewActionFunction(frameCallbackVariant))
            if (runCatching { item.requestFocus() }.isSuccess) {
                focused = true
                break
            }
        }

        // If all three attempts fail, the pending index is still cleared but the holder keeps its
        // old value.
        if (focused) {
            indexHolder.intValue = index
        }
        pendingIndexState.value = null
    }
}
