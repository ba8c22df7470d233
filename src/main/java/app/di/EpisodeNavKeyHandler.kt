/*
 * Handles key events for an episode row and returns whether each one was consumed. Events are
 * ignored while enabledState is off or when d_2.c differs from 2. Otherwise the mapped key picks
 * one of three actions: a navigator call, focus on the first item's anchor, or clearing focusState
 * and marking handledState.
 */
package app.di

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import b2.m_2
import b2.r_2
import o2.a_2
import o2.b_2
import o2.d_2

class EpisodeNavKeyHandler(
    private val index: Int,
    private val navigator: m_2,
    private val items: List<ItemKey>,
    private val wrapsAround: Boolean,
    private val reversed: Boolean,
    private val enabledState: MutableState<Boolean>,
    private val indexState: MutableState<Int>,
    private val anchors: LinkedHashMap<String, FocusRequester>,
    private val focusState: MutableState<Boolean>,
    private val handledState: MutableState<Boolean>
) : (b_2) -> Boolean {
    override fun invoke(o: b_2): Boolean {
        val keyEvent = o.a
        if (!enabledState.value || d_2.c(keyEvent) != 2) {
            return false
        }
        val keyMap = d_2.a(keyEvent.keyCode)
        return when {
            a_2.a(keyMap, a_2.d) -> {
                // The event is consumed even when the current index equals index and no navigation
                // happens.
                if (indexState.value != index) {
                    (navigator as r_2).h(5, true)
                }
                true
            }

            a_2.a(keyMap, a_2.e) -> {
                if (indexState.value != items.lastIndex) {
                    // Wrapping focuses the FocusRequester registered under the first item's id. An
                    // empty list or a missing anchor does nothing, but the event is still
                    // consumed.
                    if (indexState.value == items.size && wrapsAround) {
                        items.firstOrNull()?.id?.let { anchors[it]?.a() }
                    } else {
                        (navigator as r_2).h(6, true)
                    }
                }
                true
            }

            a_2.a(keyMap, a_2.g) ||
                    a_2.a(keyMap, a_2.f) -> {
                // This recomputes the same mapping as keyMap, so only the one key chosen by
                // reversed is consumed. The other falls through as unhandled.
                val targetAction = if (reversed) a_2.f else a_2.g
                if (a_2.a(d_2.a(keyEvent.keyCode), targetAction)) {
                    focusState.value = false
                    handledState.value = true
                    return true
                }
                false
            }

            else -> false
        }

    }
}
