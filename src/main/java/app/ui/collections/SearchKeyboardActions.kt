/*
 * Implements a keyboard action callback that closes the search input: it clears visibleState,
 * hides the software keyboard, and then moves focus to the given FocusRequester.
 */
package app.ui.collections

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Azioni tastiera: nasconde lo stato visibile e la tastiera, poi sposta il focus */
internal class SearchKeyboardActions (
    private val onSubmit: SoftwareKeyboardController?,
    private val controller: FocusRequester,
    private val visibleState: MutableState<Boolean>,
    private val actionKind: Int
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Every actionKind value, 0 or otherwise, runs the same three steps in the same order; the
        // keyboard is hidden only when a SoftwareKeyboardController was supplied, because the call
        // is null-safe.
        when (actionKind) {
            0 -> {
                visibleState.value = false
                onSubmit?.hide()
                controller.requestFocus()
            }
            else -> {
                visibleState.value = false
                onSubmit?.hide()
                controller.requestFocus()
            }
        }
    }
}
