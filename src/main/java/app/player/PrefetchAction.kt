/*
 * run reads the enabled, key, paused and buffering states in that order. It calls lazyListState.j
 * only when the key's index lies outside the visible range, then calls a() on the mapped
 * FocusRequester.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.coroutineContext

/**
 * Scrolls the list to the selected key when it is out of view, then requests focus on its entry.
 */
class PrefetchAction(
    val items: List<String>,
    val lazyListState: f0.i0_2,
    val entriesByKey: Map<String, FocusRequester>,
    val enabledFlow: MutableState<Boolean>,
    val keyFlow: MutableState<String?>,
    val pausedFlow: MutableState<Boolean>,
    val bufferingFlow: MutableState<Boolean>
) {
    suspend fun run() {
        if (!enabledFlow.getValue()) {
            return
        }
        val key = keyFlow.getValue() ?: return
        val fallbackIndex = items.indexOf(key)
        if (fallbackIndex < 0) {
            return
        }
        val firstVisible = lazyListState.e.b.h()
        val layoutInfo = lazyListState.h()
        // If k has no last entry, lastVisible falls back to firstVisible, so the range covers one
        // index; for example, a first index of 3 with no entries gives 3..3.
        val lastVisible = layoutInfo.k.lastOrNull()
            ?.let { (it as f0.v_2).a }
            ?: firstVisible
        if (fallbackIndex !in firstVisible..lastVisible) {
            lazyListState.j(fallbackIndex, 0)
        }
        // This check comes after the index check, so while paused or buffering the list can still
        // move but no entry call is made.
        if (pausedFlow.getValue() || bufferingFlow.getValue()) {
            return
        }
        val entry = entriesByKey[key] ?: return
        g1.b1.a(coroutineContext).j { }
        // Any exception from entry.a() is caught by runCatching and dropped, so run returns
        // normally.
        runCatching {
            entry.a()
        }
    }
}
