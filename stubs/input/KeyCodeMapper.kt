// Stand-in for Compose's key helpers (Key_androidKt) under an invented name: the Key of a platform key code.
package input

import androidx.compose.ui.input.key.Key

object KeyCodeMapper {
    @JvmStatic
    fun keyOf(keyCode: Int): Key = Key(keyCode.toLong())

    /** The Key of [keyCode]; the call only checks that a key can be made of it. */
    @JvmStatic
    fun validate(keyCode: Int): Key = keyOf(keyCode)
}
