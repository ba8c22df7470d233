// Stand-in for androidx.compose.ui.graphics.Brush: a fill made of colour stops.
package androidx.compose.ui.graphics

import androidx.compose.ui.geometry.Offset

/**
 * Keeps only the colours a builder is given and ignores stop fractions, start, end, centre and
 * radius, unlike Compose, which draws the gradient with them.
 */
open class Brush(val colors: List<Color>) : graphics.Brush2() {
    companion object {
        fun verticalGradient(colors: List<Color>, startY: Float = 0f, endY: Float = Float.POSITIVE_INFINITY): Brush = Brush(colors)
        fun verticalGradient(vararg colorStops: Pair<Float, Color>, startY: Float = 0f, endY: Float = Float.POSITIVE_INFINITY): Brush =
            Brush(colorStops.map { it.second })
        fun horizontalGradient(colors: List<Color>, startX: Float = 0f, endX: Float = Float.POSITIVE_INFINITY): Brush = Brush(colors)
        fun horizontalGradient(vararg colorStops: Pair<Float, Color>, startX: Float = 0f, endX: Float = Float.POSITIVE_INFINITY): Brush =
            Brush(colorStops.map { it.second })
        fun linearGradient(colors: List<Color>, start: Offset = Offset.Zero, end: Offset = Offset.Infinite): Brush = Brush(colors)
        fun linearGradient(vararg colorStops: Pair<Float, Color>, start: Offset = Offset.Zero, end: Offset = Offset.Infinite): Brush =
            Brush(colorStops.map { it.second })
        fun radialGradient(colors: List<Color>, center: Offset = Offset.Unspecified, radius: Float = Float.POSITIVE_INFINITY): Brush =
            Brush(colors)
        fun radialGradient(vararg colorStops: Pair<Float, Color>, center: Offset = Offset.Unspecified, radius: Float = Float.POSITIVE_INFINITY): Brush =
            Brush(colorStops.map { it.second })
        fun sweepGradient(colors: List<Color>, center: Offset = Offset.Unspecified): Brush = Brush(colors)
    }
}
