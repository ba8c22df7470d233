/*
 * Tries to focus the entry at index and records it in state through i only after a focus call
 * succeeds. An out-of-range index resets state to -1. An index already held in state returns at
 * once.
 */
package app.ui2

import androidx.compose.ui.focus.FocusRequester
import g1.o1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

suspend fun CoroutineScope.pageLoadRetry(
    kind: Int,
    index: Int,
    items: List<Any?>,
    entries: Map<Int, FocusRequester>,
    state: o1_2,
        ) {
    if (index !in items.indices) {
        state.i(-1)
        return
    }

    // Only kind 0 gives 17; every other kind gives 21.
    val frameKind = if (kind == 0) 17 else 21

    if (state.h() == index) {
        return
    }

    var attempts = 0
    var focused = false
    // Waits one frame before each of up to three focus attempts.
    g1.b1.a(currentCoroutineContext()).j(PreviewActionFunction(frameKind))
    while (attempts < 3) {
        val focusRequester = entries[index]
        if (focusRequester != null) {
            // A throwing focus call counts as a failed attempt rather than ending the coroutine. A
            // missing entry also uses up an attempt.
            focused = runCatching { focusRequester.a() }.isSuccess
            if (focused) break
        }
        attempts++
        if (attempts >= 3) break
        g1.b1.a(currentCoroutineContext()).j(PreviewActionFunction(frameKind))
    }
    if (focused) {
        state.i(index)
    }
}
