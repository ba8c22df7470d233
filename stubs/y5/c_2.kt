// Stand-in for y5.c_2, the minified androidx.tv.material3.Border as lowered code builds it (stroke, shape, defaults
// mask; bit 1 leaves the inset at 0); border() is the real-named Border, NONE the empty one.
package y5

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border

class c_2(private val stroke: BorderStroke, private val shape: Any?, private val defaults: Int) {
    fun border(): Border = Border(stroke, Dp(0f), shape as? Shape ?: RectangleShape)

    companion object {
        /** No border: a zero-width transparent stroke. */
        @JvmField
        val NONE = c_2(BorderStroke(Dp(0f), androidx.compose.ui.graphics.Color.Transparent), null, 2)
    }
}
