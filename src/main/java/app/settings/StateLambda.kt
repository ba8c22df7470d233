package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus-change callback chosen by [kind]. The tree builds kind 25 alone (the release notes box,
 * app.ui.dialog.SysalinDialogContent): [state] keeps whether the box has focus.
 */
class StateLambda(val kind: Int, val state: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        state.value = focusState.isFocused
    }
}
