/*
 * Reports a settings category when its row gains focus, and keeps the row's focused flag in step
 * with every FocusState. onChange fires only on an unfocused-to-focused transition. At that
 * moment, if lastFocusTime equals focusTimer, the report is swallowed once and lastFocusTime is
 * reset to -1 instead.
 */
package app.settings

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusStateObserver(
    private val onChange: (SettingsCategory) -> Unit,
    private val section: SettingsCategory,
    private val focusedState: MutableState<Boolean>,
    private val lastFocusTime: MutableLongState,
    private val focusTimer: MutableLongState,
    private val action: Int
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        when (action) {
            0 -> {
                val wasFocused = focusedState.value
                val isFocused = focusState.isFocused
                focusedState.value = focusState.isFocused
                if (!wasFocused && isFocused) {
                    // Example: with both states at 42, the first gain of focus only sets
                    // lastFocusTime to -1. The next gain compares -1 with 42 and calls onChange,
                    // unless focusTimer is also -1.
                    if (lastFocusTime.longValue == focusTimer.longValue) {
                        lastFocusTime.longValue = -1L
                    } else {
                        onChange(section)
                    }
                }
            }
            else -> {
                val wasFocused = focusedState.value
                val isFocused = focusState.isFocused
                focusedState.value = focusState.isFocused
                if (!wasFocused && isFocused) {
                    if (lastFocusTime.longValue == focusTimer.longValue) {
                        lastFocusTime.longValue = -1L
                    } else {
                        onChange(section)
                    }
                }
            }
        }
    }
}
