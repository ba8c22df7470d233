// Stand-in for Compose's key helpers (Key_androidKt, KeyEvent_androidKt) under an invented name: the Key of a platform key code or event, and an event's type.
package input

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.type

object KeyCodeMapper {
    @JvmStatic
    fun keyOf(keyCode: Int): Key = Key(keyCode.toLong())

    /** The Key of [keyCode]; the call only checks that a key can be made of it. */
    @JvmStatic
    fun validate(keyCode: Int): Key = keyOf(keyCode)

    /** The Key of a platform event (KeyEvent.key). */
    @JvmStatic
    fun keyOf(event: android.view.KeyEvent): Key = keyOf(event.keyCode)

    @JvmStatic
    fun keyFromCode(keyCode: Int): Key = keyOf(keyCode)

    /** A platform event's KeyEventType value: 1 up, 2 down, 0 other. */
    @JvmStatic
    fun typeOf(event: android.view.KeyEvent): Int = KeyEvent(event).type.type
}
