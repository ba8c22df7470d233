/*
 * Turns D-pad left and right presses into a new value clamped to 0..`max` and hands it to
 * `callback`. Every other key is left unhandled.
 */
package app.settings

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class KeyRepeatSeekHandler(
    private val step: Int,
    private val min: Int,
    private val max: Int,
    private val callback: (Int) -> Unit,
) : (KeyEventWrapper) -> Boolean {

    override fun invoke(wrapper: KeyEventWrapper): Boolean {
        val event = wrapper.nativeKeyEvent
        val direction =
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> -1
                KeyEvent.KEYCODE_DPAD_RIGHT -> 1
                else -> return false
            }
        if (event.action == KeyEvent.ACTION_DOWN) {
            // A held key moves three steps at a time once it has repeated a few times.
            val multiplier = if (event.repeatCount > 6) 3 else 1
            // For example, with `step` 5, `min` 10 and right held with `repeatCount` 7: 10 + 1×5×3
            // = 25, then coerced into 0..`max`.
            val target = min + direction * step * multiplier
            callback(target.coerceIn(0, max))
        }
        // Releases are also reported as handled, so neither half of a left or right press reaches
        // other handlers.
        return true
    }
}
