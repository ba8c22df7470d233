// Stand-in for k0.g_2, the minified RoundedCornerShapeKt: a is CircleShape, b is RoundedCornerShape(size) of a Dp given as a float.
package k0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object g_2 {
    @JvmField
    val a: RoundedCornerShape = androidx.compose.foundation.shape.CircleShape

    @JvmStatic
    fun b(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
