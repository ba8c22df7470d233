/*
 * Draws the content first and then paints two brush rectangles over it: one spanning the full
 * width from splitHeight to the bottom, and one from the top-left corner that is bottomHeight wide
 * and full height.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class SplitDrawLambda(
    val topBrush: Brush,
    val splitHeight: Float,
    val bottomBrush: Brush,
    val bottomHeight: Float
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        val totalHeight = drawScope.size.height
        drawScope.drawRect(
            brush = topBrush,
            topLeft = Offset(0.0f, splitHeight),
            size = Size(drawScope.size.width, totalHeight - splitHeight)
        )
        drawScope.drawRect(
            brush = bottomBrush,
            size = Size(bottomHeight, totalHeight)
        )
    }
}
