// Stand-in for androidx.compose.foundation.shape.CornerBasedShape: a shape with four rounded corners.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Open and holding Dp corners, unlike the library's abstract class of CornerSize corners.
 */
open class CornerBasedShape(val topStart: Dp, val topEnd: Dp, val bottomEnd: Dp, val bottomStart: Dp, val percent: Int = -1) : Shape {
    override fun equals(other: Any?): Boolean = other is CornerBasedShape && topStart == other.topStart &&
        topEnd == other.topEnd && bottomEnd == other.bottomEnd && bottomStart == other.bottomStart && percent == other.percent
    override fun hashCode(): Int = listOf(topStart, topEnd, bottomEnd, bottomStart, percent).hashCode()
}
