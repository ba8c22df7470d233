/*
 * Maps D-pad left and right key-down events to the onLeft and onRight callbacks, swapping them
 * when reversed is set. It returns true only for those two keys, so every other key, and any event
 * while disabled, passes on.
 */
package app.settings

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent

class DpadNavigationHandler(
    private val enabled: Boolean,
    private val reversed: Boolean,
    private val onRight: () -> Unit,
    private val onLeft: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        // Only ACTION_DOWN counts, so one press and its release fire one callback.
        if (!enabled || nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        return when (nativeEvent.keyCode) {
            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (reversed) onRight() else onLeft()
                true
            }
            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (reversed) onLeft() else onRight()
                true
            }
            else -> false
        }
    }
}
