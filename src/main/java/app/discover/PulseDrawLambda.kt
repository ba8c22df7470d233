/*
 * Paints an accent-colored animation on a DrawScope, reading the progress State on every invoke so
 * each redraw reflects the current value; the constructor used fixes the effect.
 */
package app.discover

import androidx.compose.runtime.State
import drawing.DrawScope
import drawing.Stroke
import geometry.PositionState
import graphics.Color2

// Style 0 draws a pulsing ring; style 1 fills with the accent color while it fades out.
class PulseDrawLambda private constructor(
    private val visualStyle: Int,
    private val animProgress: State<Float>,
    private val accentColor: Long,
) : Function1<DrawScope, Unit> {
    /**
     * Argument order alone selects the style: accent color first builds the ring.
     */
    constructor(accentColor: Long, animProgress: State<Float>) : this(0, animProgress, accentColor)

    constructor(animProgress: State<Float>, accentColor: Long) : this(1, animProgress, accentColor)

    override fun invoke(scope: DrawScope) {
        if (visualStyle == 0) {
            val maxRadius = PositionState.minDimension(scope.size) * 0.5f
            // At progress 1 the ring reaches 1.35 times half the smaller dimension, with alpha 0.5
            // and stroke width 5.5.
            val radius = maxRadius * (1f + animProgress.value * 0.35f)
            val alpha = 0.25f + animProgress.value * 0.25f
            val strokeWidth = 2.5f + animProgress.value * 3f
            scope.drawCircle(
                Color2.withAlpha(accentColor, alpha),
                radius,
                style = Stroke(width = strokeWidth),
            )
        } else {
            val alpha = 1f - animProgress.value
            // Nothing is drawn at progress 0 (alpha 1) or progress 1 and above (alpha 0 or less).
            if (alpha > 0f && alpha < 1f) {
                scope.drawRect(accentColor, alpha = alpha)
            }
        }
    }
}
