/*
 * Draws, as a drawBehind function object, three layers in order: a solid background, a brush fill
 * growing from the left in proportion to progress, and a 1dp line along the bottom edge.
 */
package app.ui.dialog

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/**
 * drawBehind block: fills the background, draws the progress part of the brush
 * from the left edge and a 1dp line along the bottom edge.
 */
class GlowDrawBehind(
    val backgroundColor: Color,
    val brush: Brush,
    val borderWidth: Float,
    val glowColor: Color,
    val progress: State<Float>
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The background is drawn first so that both later rectangles paint over it.
        drawScope.drawRect(backgroundColor)

        // Progress is read inside the draw pass, so a change to the State redraws this block.
        val p = progress.value
        // A progress of zero or less skips the fill entirely; otherwise a box 400px wide at 0.25
        // gets a fill 100px wide.
        if (p > 0f) {
            // The fill's opacity comes from borderWidth, passed as alpha.
            drawScope.drawRect(
                brush = brush,
                topLeft = Offset.Zero,
                size = androidx.compose.ui.geometry.Size(
                    width = drawScope.size.width * p,
                    height = drawScope.size.height
                ),
                alpha = borderWidth
            )
        }

        // One dp is converted with the current density, so at density 2 in a box 100px tall the
        // line starts at y 98 and is 2px thick, flush with the bottom.
        drawScope.drawRect(
            color = glowColor,
            topLeft = Offset(0f, drawScope.size.height - with(drawScope) { 1.dp.toPx() }),
            size = androidx.compose.ui.geometry.Size(
                width = drawScope.size.width,
                height = with(drawScope) { 1.dp.toPx() }
            )
        )
    }
}
