// Stand-in for w2.l0_2, the minified LayoutNodeDrawScope: the ContentDrawScope a draw modifier gets; c is the canvas
// scope that holds the size, a() is drawContent.
package w2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

open class l0_2(@JvmField val c: CanvasDrawScope = CanvasDrawScope()) : ContentDrawScope() {
    override val size: Size get() = c.size

    fun a() = drawContent()

    /** Dp to pixels (Density.toPx) under its lowered name. */
    fun m0(dp: Float): Float = dp * density
}
