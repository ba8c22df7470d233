package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import episodemap.colorsToBrush

/**
 * Keeps the source colors of a gradient so that brushes and borders with a scaled alpha can be
 * built; the full-opacity brush is built once.
 */
internal class ScalableGradient(private val gradientColors: List<Color>) {
    val brush: Brush = gradientColors.colorsToBrush()

    /**
     * Uses the same clamping, so alpha above 1 gives the cached brush.
     */
    fun border(width: Dp, alpha: Float = 1f): BorderStroke {
        return BorderStroke(width, createBrush(alpha))
    }

    /**
     * Alpha is clamped to 0..1 and multiplies each color's own alpha: 0.5 turns alpha 0.8 into
     * 0.4.
     */
    fun createBrush(alpha: Float = 1f): Brush {
        val clampedAlpha = alpha.coerceIn(0f, 1f)
        // Full opacity returns the cached brush; any lower alpha builds a new brush on every call.
        if (clampedAlpha == 1f) return brush
        return gradientColors.map { color ->
            color.copy(alpha = color.alpha * clampedAlpha)
        }.colorsToBrush()
    }
}
