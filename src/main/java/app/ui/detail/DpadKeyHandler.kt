/*
 * Turns a horizontal D-pad key-down into a +1 or -1 step for onDpadMove and reports whether the
 * key was consumed.
 */
package app.ui.detail

import android.view.KeyEvent
import input.KeyCodeMapper
import input.KeyEventWrapper

class DpadKeyHandler(
    private val isRtl: Boolean,
    private val wrapAround: Boolean,
    private val onDpadMove: ((Int) -> Unit)?,
) : Function1<KeyEventWrapper, Boolean> {
    override fun invoke(event: KeyEventWrapper): Boolean {
        val keyEvent = event.event

        // 2 = key down
        return if (
            KeyCodeMapper.keyAction(keyEvent) == 2 &&
            onDpadMove != null
        ) {
            // Layout direction flips the sign: in RTL, LEFT gives 1 and RIGHT gives -1, and any
            // other key gives 0.
            val direction = when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> if (isRtl) 1 else -1
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (isRtl) -1 else 1
                else -> 0
            }

            // A step of 1 is always forwarded, -1 only when wrapAround is set, and 0 returns false
            // so the key is not consumed.
            if (direction == 1 || (direction == -1 && wrapAround)) {
                onDpadMove(direction)
                true
            } else {
                false
            }
        } else {
            false
        }
    }
}
