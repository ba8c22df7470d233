package app.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

class BorderDrawAction(
    val drawEnabled: Boolean,
    val offset: Float,
    val leftBrush: Brush,
    val rightBrush: Brush,
    val borderWidth: Float
) : Function1<DrawScope, Unit> {
    /**
     * The strip is drawn first, so the lower area painted next covers it below borderWidth.
     */
    override fun invoke(drawScope: DrawScope): Unit {
        // Vertical strip of width [offset], at the right edge when enabled, else at the left edge.
        var hPixels = 0.0f
        if (drawEnabled) {
            val drawWidth = drawScope.size.width
            // A width of 100 and an offset of 4 give x = 96, flush with the right edge.
            hPixels = drawWidth - offset
        }
        drawScope.drawRect(leftBrush, 
            topLeft = Offset(hPixels, 0.0f), 
            size = Size(offset, drawScope.size.height))
        // Full-width area below [borderWidth].
        drawScope.drawRect(rightBrush, 
            topLeft = Offset(0.0f, borderWidth), 
            size = Size(drawScope.size.width, drawScope.size.height - borderWidth))
    }
}
