// Stand-in for y5.f_2, the minified androidx.tv.material3.ButtonDefaults: field a is its container shape (a circle),
// b is colors() with colours as packed longs; bit i of the defaults mask leaves colour i to its default; d is shape(shape)
// and a(border) border(border), the other states taking the same.
package y5

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.ButtonDefaults

object f_2 {
    @JvmField
    val a: RoundedCornerShape = CircleShape

    @JvmStatic
    fun b(
        containerColor: Long, contentColor: Long, focusedContainerColor: Long, focusedContentColor: Long,
        pressedContainerColor: Long, pressedContentColor: Long, composer: Composer, defaults: Int,
    ): e_2 {
        val container = if (defaults and 1 != 0) Color.Unspecified else Color(containerColor.toULong())
        val content = if (defaults and 2 != 0) Color.Unspecified else Color(contentColor.toULong())
        val focusedContainer = if (defaults and 4 != 0) container else Color(focusedContainerColor.toULong())
        val focusedContent = if (defaults and 8 != 0) content else Color(focusedContentColor.toULong())
        val pressedContainer = if (defaults and 16 != 0) focusedContainer else Color(pressedContainerColor.toULong())
        val pressedContent = if (defaults and 32 != 0) focusedContent else Color(pressedContentColor.toULong())
        return ButtonDefaults.colors(container, content, focusedContainer, focusedContent, pressedContainer, pressedContent)
    }

    @JvmStatic
    fun d(shape: Any?, defaults: Int): Any = ButtonDefaults.shape(shape as androidx.compose.ui.graphics.Shape?)

    @JvmStatic
    fun a(border: Any?, focusedBorder: Any?, composer: Composer, defaults: Int): Any {
        // A null border (defaults bit 0) is the default, no border.
        val given = (border as c_2?)?.border() ?: androidx.tv.material3.Border.None
        return ButtonDefaults.border(given, (focusedBorder as c_2?)?.border() ?: given)
    }
}
