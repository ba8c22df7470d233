/*
 * Supplies a keyboard action callback that hides the software keyboard.
 */
package app.settings

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardActionHandler(
    private val variant: Int,
    private val onAction: SoftwareKeyboardController?
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        // All three branches hide the keyboard, so the variant does not change the outcome; a null
        // controller makes this do nothing.
        when (variant) {
            0 -> onAction?.hide()
            1 -> onAction?.hide()
            else -> onAction?.hide()
        }
    }
}
