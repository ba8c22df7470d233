// Stand-in for shape.Shapes, an invented-package name of compose-foundation's shape builders as lowered code calls them:
// rounded(radius) is RoundedCornerShape(radius.dp), pill() the 50% rounded shape.
package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object Shapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = RoundedCornerShape(Dp(radius))

    @JvmStatic
    fun pill(): RoundedCornerShape = RoundedCornerShape(50)
}
