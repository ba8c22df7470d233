// Stand-in for o2.d_2, the minified key helpers of androidx.compose.ui.input.key (KeyEvent_androidKt,
// KeyInputModifierKt): a(keyCode) is Key(keyCode), b(event) its key, c(event) its type (1 up, 2 down, 0 other),
// d(modifier, handler) is onPreviewKeyEvent and e(modifier, handler) onKeyEvent.
package o2

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

object d_2 {
    @JvmStatic
    fun a(keyCode: Int): Long = Key(keyCode.toLong()).keyCode

    @JvmStatic
    fun b(event: android.view.KeyEvent): Long = KeyEvent(event).key.keyCode

    @JvmStatic
    fun c(event: android.view.KeyEvent): Int = KeyEvent(event).type.type

    @JvmStatic
    fun d(modifier: Modifier, handler: Function1<*, *>): Modifier =
        modifier.onPreviewKeyEvent { event -> call(handler, event) }

    @JvmStatic
    fun e(modifier: Modifier, handler: Function1<*, *>): Modifier =
        modifier.onKeyEvent { event -> call(handler, event) }

    @Suppress("UNCHECKED_CAST")
    private fun call(handler: Function1<*, *>, event: KeyEvent): Boolean = (handler as Function1<Any?, Any?>).invoke(event) as Boolean
}
