/*
 * Handles key events for an option control. It returns false while disabled, already focused, or
 * when d_2.c is not 2. One key shows visibleState, and another hides it and calls
 * ComposeHelpers.increment. Only the key chosen by selectKeys is then consumed.
 */
package app.di

import androidx.compose.runtime.MutableState
import app.sync2.ComposeHelpers
import b2.m_2
import b2.r_2
import g1.o1_2
import o2.a_2
import o2.b_2
import o2.d_2

class OptionLambda(
    private val enabled: Boolean,
    private val selectKeys: Boolean,
    private val navigator: m_2,
    private val focusedState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val backHandler: o1_2,
    private val hiddenState: MutableState<Boolean>,
    private val handledState: MutableState<Boolean>
) : (b_2) -> Boolean {
    override fun invoke(o: b_2): Boolean {
        val keyEvent = o.a
        if (!enabled || focusedState.value || d_2.c(keyEvent) != 2) {
            return false
        }
        val keyBinding = d_2.a(keyEvent.keyCode)
        when {
            // This visibility change stays in place even when the same event is later reported as
            // unhandled.
            a_2.a(keyBinding, a_2.e) -> visibleState.value = true
            a_2.a(keyBinding, a_2.d) -> {
                visibleState.value = false
                ComposeHelpers.increment(1, backHandler)
            }
        }

        val targetAction = if (selectKeys) a_2.g else a_2.f
        if (!a_2.a(d_2.a(keyEvent.keyCode), targetAction)) {
            return false
        }

        val targetIndex = if (selectKeys) 4 else 3
        // If the navigator returns false, focus is taken here instead: focusedState is set,
        // hiddenState cleared and handledState marked. The event is consumed either way.
        if (!(navigator as r_2).h(targetIndex, true)) {
            focusedState.value = true
            hiddenState.value = false
            handledState.value = true
        }
        return true
    }
}
