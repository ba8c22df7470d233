/*
 * Consumes both halves of a press of one key code: on ACTION_DOWN it runs onPress and on ACTION_UP
 * it only marks the event handled.
 */
package app.player

import android.view.KeyEvent

class KeyEventHandler(val keyCode: Int, val id: Int, val onPress: (() -> Unit)?) : (o2.b_2) -> Boolean {
    override fun invoke(wrapper: o2.b_2): Boolean {
        var handled = false
        val keyEvent = wrapper.a
        if (keyEvent.keyCode == keyCode) {
            // For ids 3 and 4, onPress must be non-null, or a matching key-down throws.
            if (id == 3 || id == 4) {
                when (keyEvent.action) {
                    KeyEvent.ACTION_DOWN -> {
                        onPress!!.invoke()
                        handled = true
                    }
                    KeyEvent.ACTION_UP -> handled = true
                }
            } else {
                // With no action, the matching key is left unhandled.
                val action = onPress ?: return false
                when (keyEvent.action) {
                    KeyEvent.ACTION_DOWN -> {
                        action()
                        handled = true
                    }
                    KeyEvent.ACTION_UP -> handled = true
                }
            }
        }
        return handled
    }
}
