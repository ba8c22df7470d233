/*
 * This Compose draw node paints a blurred shadow in the node's shape beneath its content. The
 * shared Paint has a fully transparent fill and a shadow layer in shadowColor, so drawing the
 * outline shows only the shadow. Because shadowRadius and shadowColor are mutable, updatePaint has
 * to run again after either one changes, since init applies it only once.
 */
package app.ui2

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.DrawModifierNode

class ShadowPainter(var shape: Shape, var shadowRadius: Float, var shadowColor: Color) : Modifier.Node(), DrawModifierNode {
    val paintHolder = Paint()
    val outlineResolver = FlowCollectorLambda()
    
    override fun ContentDrawScope.draw() {
        val canvas = drawContext.canvas
        val size = this.size
        val layoutDirection = this.layoutDirection
        val outline = outlineResolver.resolve(shape, size, layoutDirection, this)
        when (outline) {
            is Outline.Rectangle -> canvas.drawRect(outline.rect.left, outline.rect.top, outline.rect.right, outline.rect.bottom, paintHolder)
            is Outline.Rounded -> {
                val width = size.width
                val height = size.height
                // Only the top-left corner radius is read, and it is applied to every corner of a
                // rectangle that fills the node.
                val radii = outline.roundRect.topLeftCornerRadius
                canvas.drawRoundRect(
                    0.0f, 0.0f, width, height, 
                    radii.x, 
                    radii.y, 
                    paintHolder
                )
            }
            is Outline.Generic -> canvas.drawPath(outline.path, paintHolder)
        }
        // Content is drawn after the shadow so it sits on top.
        drawContent()
    }

    // Transparent fill so that only the shadow layer in the full color is visible
    fun updatePaint() = with(this.paintHolder.asFrameworkPaint()) {
        this.color = shadowColor.copy(alpha = 0.0f).toArgb()
        this.setShadowLayer(this@ShadowPainter.shadowRadius, 0.0f, 0.0f, shadowColor.toArgb())
    }
    
    init {
        this.updatePaint()
    }
}
