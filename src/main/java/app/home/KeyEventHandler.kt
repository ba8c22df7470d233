/*
 * A home screen key listener that returns true when it consumes an event. When enabled, arrow-key
 * presses notify onDirectionalKey without being consumed. A menu key press sets menuKeyHeld and
 * calls onMenuKey. Other events go to the LongPressDetector with SelectKeyPredicate, where a long
 * press acts like the menu key and a consumed release clears the flag. While the flag is set, a
 * leftover release of select, enter or menu is consumed and clears it.
 */
package app.home

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent
import app.core.LongPressDetector

/**
 * Handles key events for the home screen.
 */
internal class KeyEventHandler(
    private val directionalKeysEnabled: Boolean,
    private val onDirectionalKey: () -> Unit,
    private val onMenuKey: () -> Unit,
    private val eventDispatcher: LongPressDetector,
    private val menuKeyHeld: MutableState<Boolean>
) : (ComposeKeyEvent) -> Boolean {
    
    override fun invoke(event: ComposeKeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        
        // Handle directional keys
        if (keyEvent.action == KeyEvent.ACTION_DOWN && directionalKeysEnabled) {
            val key = Key(keyEvent.keyCode)
            if (key == Key.DirectionUp ||
                key == Key.DirectionDown ||
                key == Key.DirectionLeft ||
                key == Key.DirectionRight
            ) {
                onDirectionalKey()
            }
        }

        // Handle menu key
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_MENU) {
            menuKeyHeld.value = true
            onMenuKey()
            return true
        }

        // Let the long-press detector handle the event first
        val onLongPress = {
            menuKeyHeld.value = true
            onMenuKey()
        }
        // Only events not taken by the menu-press branch get here, including the menu key's
        // release.
        if (eventDispatcher.handleKeyEvent(keyEvent, SelectKeyPredicate, onLongPress)) {
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                menuKeyHeld.value = false
            }
            return true
        }

        // Cleanup on key up
        if (keyEvent.action == KeyEvent.ACTION_UP && menuKeyHeld.value &&
            (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
                keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                keyEvent.keyCode == KeyEvent.KEYCODE_MENU)
        ) {
            // Returning true keeps this release from reaching other handlers after the menu
            // action.
            menuKeyHeld.value = false
            return true
        }

        return false
    }
}
