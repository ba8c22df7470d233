/*
 * Turns a Compose key event into a handled flag for one of several fixed behaviours, picked by the
 * kind given at construction. It runs the supplied callback when that behaviour's key and action
 * match. The returned Boolean tells the key-event chain whether the event was consumed. Every
 * branch casts its argument to a Compose KeyEvent, so any other argument throws a
 * ClassCastException.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class KeyEventCallback(
    private val kind: Int,
    private val callback: () -> Unit,
) : (Any?) -> Any? {

    /**
     * Returns true to consume the event and false to let it travel on to other handlers.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Back is consumed on both down and up, but the callback runs only on up, so one press
            // fires once and its down event never reaches other handlers.
            0 -> {
                val event = (value as KeyEventWrapper).nativeKeyEvent
                if (event.keyCode != KeyEvent.KEYCODE_BACK) return false
                if (event.action == KeyEvent.ACTION_UP) callback()
                return true
            }
            // Kind 1 stands in left-out KeyEventCallbackPending.kt: app.util.KeyBindings and KeyCodeMapper exist in no file.
            1 -> TODO("KeyEventCallback kind 1: see KeyEventCallbackPending.kt")
            // Unlike kind 0, the back down event is not consumed here; only the up event runs the
            // callback and returns true.
            2 -> {
                val event = (value as KeyEventWrapper).nativeKeyEvent
                if (event.action != KeyEvent.ACTION_UP || event.keyCode != KeyEvent.KEYCODE_BACK) return false
                callback()
                return true
            }
            // Same check and result as kind 2.
            3 -> {
                val event = (value as KeyEventWrapper).nativeKeyEvent
                if (event.action != KeyEvent.ACTION_UP || event.keyCode != KeyEvent.KEYCODE_BACK) return false
                callback()
                return true
            }
            4 -> {
                val event = (value as KeyEventWrapper).nativeKeyEvent
                return when (event.keyCode) {
                    // D-pad center is consumed on key down without running the callback, while
                    // only the two Enter keys run it. Up events of all three return false.
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (event.action != KeyEvent.ACTION_DOWN) return false
                        true
                    }
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        if (event.action != KeyEvent.ACTION_DOWN) return false
                        callback()
                        true
                    }
                    else -> false
                }
            }
            else -> {
                // Any kind not listed: only Enter or numpad Enter on key down runs the callback;
                // every other key or action returns false.
                val event = (value as KeyEventWrapper).nativeKeyEvent
                return if (
                    event.keyCode != KeyEvent.KEYCODE_ENTER &&
                    event.keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER
                ) {
                    false
                } else {
                    if (event.action != KeyEvent.ACTION_DOWN) return false
                    callback()
                    true
                }
            }
        }
    }
}
