/*
 * Dispatches key and focus callbacks by a fixed kind, each reading or writing one shared mutable
 * state. Kinds 0, 2, 3, 4 and 5 set or clear a Boolean flag from key events, kind 1 copies focus
 * state into it, kind 6 keeps a timestamp, and any other kind just returns the flag. Returning
 * true consumes the event.
 */
package app.discover

import app.sync2.ComposeHelpers
import state.BoolState
import focus.FocusState2
import input.KeyBindings
import input.KeyCodeMapper
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class DiscoverKeyHandler(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                // Only action 0 of a listed navigation code clears the flag, and the event is
                // never consumed.
                if (event.action == 0 && event.keyCode in navigationKeyCodes) {
                    state.value = false
                }
                false
            }
            1 -> {
                val focusState = o as FocusState2
                ComposeHelpers.copyValue(focusState as BoolState, state)
                Unit
            }
            2 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                val keyCode = event.keyCode
                if (keyCode == 23 || keyCode == 66 || keyCode == 160 || event.keyCode == 82) {
                    // A first press (action 0, repeat count 0) arms the flag; while it stays
                    // false, as for repeats or releases without a prior press, the event is
                    // swallowed.
                    if (event.action == 0 && event.repeatCount == 0) {
                        state.value = true
                    }
                    if (!(state.value as Boolean)) return true
                }
                false
            }
            3 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                val currentPanel = state.value as Boolean
                // Acts only when the flag is set and the event maps to the close binding; the
                // event is then consumed, but the flag clears only for event type 1.
                if (!currentPanel ||
                    !KeyBindings.matches(KeyCodeMapper.keyOf(event), KeyBindings.closeKey)
                ) {
                    false
                } else {
                    if (KeyCodeMapper.typeOf(event) == 1) {
                        state.value = false
                    }
                    true
                }
            }
            4 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                if (KeyCodeMapper.typeOf(event) == 2 &&
                    (KeyBindings.matches(KeyCodeMapper.keyFromCode(event.keyCode), KeyBindings.openKey) ||
                        KeyBindings.matches(KeyCodeMapper.keyFromCode(event.keyCode), KeyBindings.openAltKey))
                ) {
                    state.value = true
                }
                false
            }
            5 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                val keyCode = event.keyCode
                // Same arming logic as kind 2, without code 82.
                if (keyCode == 23 || keyCode == 66 || keyCode == 160) {
                    if (event.action == 0 && event.repeatCount == 0) {
                        state.value = true
                    }
                    if (!(state.value as Boolean)) return true
                }
                false
            }
            6 -> {
                val event = (o as KeyEventWrapper).nativeKeyEvent
                if (event.keyCode == 21 || event.keyCode == 22) {
                    // Held repeats closer than 80 ms to the stored time are swallowed without
                    // updating it; stored 1000 and now 1050 gives 50 < 80, so true.
                    if (event.action == 0 && event.repeatCount > 0) {
                        val now = System.currentTimeMillis()
                        if (now - (state.value as Number).toLong() < 80) return true
                        state.value = now
                    }
                }
                false
            }
            else -> state.value as Boolean
        }
    }
}
