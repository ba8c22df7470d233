// Stand-in for androidx.compose.ui.focus.FocusManager: clears or moves the focus of the screen.
package androidx.compose.ui.focus

import androidx.compose.ui.platform.ComposeScreen

open class FocusManager : b2.r_2 {
    fun clearFocus(force: Boolean = false) {
        ComposeScreen.clearFocus()
    }

    /** Moves the focus one step that way, as an unhandled D-pad key does, without sending a key event to the handlers. */
    fun moveFocus(focusDirection: FocusDirection): Boolean = ComposeScreen.pressUnhandled(focusDirection.keyCode)
}
