package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus-change callback: mirrors the focus flag into [focusedState] and calls
 * [onFocused] when focus is gained. Kinds 0..6 only react to actual changes.
 */
internal class RelatedType(
    private val onFocused: () -> Unit,
    private val focusedState: MutableState<Boolean>,
    private val kind: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        when (kind) {
            // Reacts only when the flag actually changes, so repeated events with the same focus
            // call onFocused at most once.
            0, 1, 2, 3, 4, 5, 6 -> {
                val focused = state.isFocused
                if (focusedState.value != focused) {
                    focusedState.value = focused
                    if (focused) {
                        onFocused()
                    }
                }
            }
            else -> {
                // Writes on every event and calls onFocused on each focused event, even repeated
                // ones.
                focusedState.value = state.isFocused
                if (state.isFocused) {
                    onFocused()
                }
            }
        }
    }
}
