// Only a frame for kind 1 of app.player.KeyEventCallback (KeyEventCallback.kt) moved aside unchanged: it matches the
// key against app.util.KeyBindings through app.util.KeyCodeMapper, which no file of src or stubs defines (nor says
// which key is bound); the function and when lines are only a frame.
package app.player

import android.view.KeyEvent
import app.util.KeyBindings
import app.util.KeyCodeMapper
import app.util.KeyEventWrapper

internal fun invokePending(kind: Int, callback: () -> Unit, value: Any?): Any? {
        when (kind) {
            // Fires on the down of the bound select key; the matching up returns false and
            // propagates.
            1 -> {
                val event = (value as KeyEventWrapper).event
                return if (
                    event.action == KeyEvent.ACTION_DOWN &&
                    KeyBindings.matches(KeyCodeMapper.toKey(event.keyCode), KeyBindings.selectKey)
                ) {
                    callback()
                    true
                } else {
                    false
                }
            }
            else -> return null
        }
}
