// Stand-in for androidx.compose.ui.focus.FocusDirection: a direction, by the D-pad key that moves that way.
package androidx.compose.ui.focus

import android.view.KeyEvent

@JvmInline
value class FocusDirection(val keyCode: Int) {
    companion object {
        val Up = FocusDirection(KeyEvent.KEYCODE_DPAD_UP)
        val Down = FocusDirection(KeyEvent.KEYCODE_DPAD_DOWN)
        val Left = FocusDirection(KeyEvent.KEYCODE_DPAD_LEFT)
        val Right = FocusDirection(KeyEvent.KEYCODE_DPAD_RIGHT)
        /**
         * Next, Previous, Enter and Exit reuse D-pad moves here, unlike Compose.
         */
        val Next = FocusDirection(KeyEvent.KEYCODE_DPAD_DOWN)
        val Previous = FocusDirection(KeyEvent.KEYCODE_DPAD_UP)
        val Enter = FocusDirection(KeyEvent.KEYCODE_DPAD_RIGHT)
        val Exit = FocusDirection(KeyEvent.KEYCODE_DPAD_LEFT)
    }
}
