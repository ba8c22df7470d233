/*
 * Builds reusable drawing and list-content lambdas for the player UI: ticks on a seek bar, a row
 * of placeholder cards, a progress arc and a styled ring. Each function captures its parameters
 * and returns a lambda that the caller runs inside a DrawScope or LazyListScope, so sizes and dp
 * conversions come from that scope at draw time.
 */
package app.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.LayoutTokenDefaults

// Thin vertical tick at each marker position, relative to the total duration
fun seekMarkersDrawer(markers: List<SeekMarker>, durationMs: Long): DrawScope.() -> Unit = {
    if (markers.isNotEmpty()) {
        // Guards the division below, so with no positive duration nothing is drawn.
        if (durationMs > 0L) {
            val markerWidth = 2.dp.toPx()
            for (marker in markers) {
                val fraction = marker.positionMs.toFloat() / durationMs
                // Markers at or past either end are skipped; e.g. 30000 ms of 120000 ms gives
                // 0.25, a tick centred a quarter of the way across.
                if (fraction > 0f && fraction < 1f) {
                    drawRect(
                        color = Color.White.copy(alpha = 0.6f),
                        topLeft = Offset(size.width * fraction - markerWidth / 2f, 0f),
                        size = Size(markerWidth, size.height)
                    )
                }
            }
        }
    }
}

// Row of five placeholder items
fun placeholderRowContent(color: Color, brush: Brush): LazyListScope.() -> Unit = {
    items(5) {
        // Each of the five items draws the same card with the shared color and brush.
        PlaceholderCard(color, brush)
    }
}

// Circular progress arc, inset by half the stroke so it stays inside the bounds
fun progressArcDrawer(
    color: Color,
    progress: Animatable<Float, AnimationVector1D>
): DrawScope.() -> Unit = {
    val strokeWidth = 3.dp.toPx()
    val sweep = progress.value * 360f
    val inset = strokeWidth / 2
    drawArc(
        color = color,
        startAngle = -90f,
        sweepAngle = sweep,
        useCenter = false,
        topLeft = Offset(inset, inset),
        size = Size(size.width - strokeWidth, size.height - strokeWidth),
        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
    )
}

// Outlined circle drawn with the given path effect
fun ringDrawer(color: Color, pathEffect: PathEffect): DrawScope.() -> Unit = {
    drawCircle(
        color = color,
        style = Stroke(width = LayoutTokenDefaults.borderWidth.toPx(), pathEffect = pathEffect)
    )
}
