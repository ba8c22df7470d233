// Only a frame for mode 1 of app.catalog.prefetch.KeyEventHandler (KeyEventHandler.kt) moved aside unchanged: it
// needs names that are not in the build (see leftout.txt); the function and when lines around it are only a frame.
package app.catalog.prefetch

import androidx.compose.runtime.MutableState
import app.core.LongPressDetector
import app.dispatch.ToggleAction
import app.sync2.ComposeHelpers
import app.ui2.KeyPressTiming
import app.ui2.StateChecks
import g1.o1_2
import o2.b_2

@Suppress("UNCHECKED_CAST")
internal fun KeyEventHandler.invokePending(event: b_2): Boolean {
        when (mode) {
            1 -> {
                val keyEvent = event.a
                val interactions = target as o1_2
                val menuPressed = receiver as MutableState<Boolean>
                val onMenu = action
                if (keyEvent.action == 0) {
                    // When enabled and the focus state is active, back and the four D-pad keys (4,
                    // 19 to 22) each bump interactions. This alone does not consume the key.
                    if (flag && StateChecks.isActive(secondary as MutableState<Boolean>)) {
                        when (keyEvent.keyCode) {
                            4, 19, 20, 21, 22 -> ComposeHelpers.increment(1, interactions)
                        }
                    }
                    // Menu key-down (82) sets menuPressed before calling onMenu and returns at
                    // once, so the detector never sees this key-down.
                    if (onMenu != null && keyEvent.keyCode == 82) {
                        menuPressed.value = true
                        onMenu.invoke()
                        return true
                    }
                }
                // Every other event goes to the long-press detector, which gets onMenu and
                // menuPressed to toggle.
                if (onMenu != null && (primary as LongPressDetector).handleKeyEvent(
                        keyEvent,
                        KeyPressTiming.DEFAULT,
                        ToggleAction(onMenu, menuPressed, 8)
                    )
                ) {
                    // A handled key-up ends the press.
                    if (keyEvent.action == 1) {
                        menuPressed.value = false
                    }
                    return true
                }
                // Swallow the key-up that follows a handled menu press
                if (keyEvent.action == 1 && menuPressed.value) {
                    val keyCode = keyEvent.keyCode
                    // Center, Enter, numpad Enter and Menu ups (23, 66, 160, 82) are eaten once
                    // per press. Clearing the flag lets the next up through.
                    if (keyCode == 23 || keyCode == 66 || keyCode == 160 || keyEvent.keyCode == 82) {
                        menuPressed.value = false
                        return true
                    }
                }
                return false
            }
        }
        return false
}
