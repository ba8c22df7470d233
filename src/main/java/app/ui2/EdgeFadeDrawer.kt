/*
 * Draws a layer's content, then fades its top and bottom edges by drawing gradient rectangles over
 * it with BlendMode.DstOut. Each fade's alpha follows the animated progress value: the top fade
 * grows as progress moves away from zero, and the bottom fade shrinks as progress nears totalSize.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class EdgeFadeDrawer(
    val progress: Animatable<Float, AnimationVector1D>,
    val strokeWidth: Float,
    val totalSize: Float,
    val startBrush: Brush,
    val color: Size,
    val endBrush: Brush
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(contentDrawScope: ContentDrawScope) {
        // Content is drawn first so that the DstOut rectangles have pixels to remove.
        contentDrawScope.drawContent()
        val floatValue = this.progress.value
        val f = this.strokeWidth
        // The result is capped at 1. For example, strokeWidth 40 and progress 10 give 0.25.
        val min = kotlin.math.min(floatValue, f) / f
        // With totalSize 500 and progress 10 this is min(490, 40) / 40 = 1. Past totalSize the
        // value goes negative and the bottom fade is skipped.
        val min2 = kotlin.math.min(this.totalSize - floatValue, f) / f
        val value = this.color
        // Erase the drawn content at the top and bottom edges with the gradient brushes.
        if (min > 0.0f) {
            contentDrawScope.drawRect(
                this.startBrush,
                Offset.Zero,
                value,
                min,
                blendMode = BlendMode.DstOut
            )
        }
        if (min2 > 0.0f) {
            contentDrawScope.drawRect(
                this.endBrush,
                Offset(0.0f, contentDrawScope.size.height - f),
                value,
                min2,
                blendMode = BlendMode.DstOut
            )
        }
    }
}
