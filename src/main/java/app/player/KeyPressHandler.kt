/*
 * Handles Compose key events for two Android key codes. It runs a callback on key down and
 * consumes the matching key up, so the release goes no further.
 */
package app.player

import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class KeyPressHandler(
    val primaryKeyCode: Int,
    val secondaryKeyCode: Int,
    val onPrimaryDown: () -> Unit,
    val onSecondaryDown: () -> Unit,
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(event: KeyEventWrapper): Boolean {
        val keyEvent = event.nativeKeyEvent
        var handled = false

        if (keyEvent.getKeyCode() == primaryKeyCode) {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP in android.view.KeyEvent. Any
            // other action for these keys is left unhandled.
            when (keyEvent.getAction()) {
                0 -> { onPrimaryDown(); handled = true }
                1 -> handled = true
            }
        } else if (keyEvent.getKeyCode() == secondaryKeyCode) {
            when (keyEvent.getAction()) {
                0 -> { onSecondaryDown(); handled = true }
                1 -> handled = true
            }
        }

        // A false result lets any other key go on to other handlers.
        return handled
    }
}
