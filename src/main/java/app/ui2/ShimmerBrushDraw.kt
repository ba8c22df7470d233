/*
 * Draws a shimmer. Mode 0 attaches a mode-1 copy of this class as a draw block on a
 * ModifierNodeBuilder. Mode 1 fills an optional solid color and then a moving horizontal gradient
 * whose position follows progress.
 */
package app.ui2

import app.graphics.ModifierNodeBuilder
import d2.Color2
import f2.DrawScope
import g1.State
import io.sentry.util.h_2
import androidx.compose.ui.geometry.Offset

class ShimmerBrushDraw(
    val image: Color2?,
    val progress: State<Float>,
    val mode: Int,
) : Function1<Any, Any> {

    override fun invoke(obj: Any): Any {
        when (this.mode) {
            // Mode 0 registers a mode-1 instance as the draw-behind block
            0 -> {
                val mod = obj as ModifierNodeBuilder
                val block = ShimmerBrushDraw(this.image, this.progress, 1)
                return mod.createNode(block)
            }
            else -> {
                val scope = obj as DrawScope
                if (this.image != null) {
                    // The solid fill comes first so that the gradient rect is drawn over it.
                    scope.drawRect(color = this.image!!.color)
                }

                val p = this.progress.value
                val start = Offset(x = p * 1000.0f, y = 0.0f)
                // The band is 600 units wide: with p 0.5 it starts at 500 and ends at 1100.
                val end = Offset(x = (p + 0.6f) * 1000.0f, y = 0.0f)

                val brush = h_2.n(ShimmerPalette.shimmerStops.copyOf(), start, end)

                scope.drawRect(brush = brush)
                return Unit
            }
        }
    }
}
