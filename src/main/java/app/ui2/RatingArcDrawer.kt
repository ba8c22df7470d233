/*
 * Draws one arc of a turning ring whose two ends follow separate eased schedules. Positions are
 * counted in hundredths of a circle, at 3.6 degrees each.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import app.library.PreferenceKeys

class RatingArcDrawer(
    val progressState: State<Float>,
    val brush: Brush,
    val offset: Offset,
    val size: Size,
    val drawStyle: DrawStyle
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val floatValue = progressState.value
        // The trailing end's input ramps over progress 10 to 60, while the leading end's input
        // ramps over 0 to 50, so the trailing end lags behind.
        val transform = arcEasing.transform(
            ((floatValue - 10.0f) / 50.0f).coerceIn(
                0.0f,
                1.0f
            )
        )
        val lerp = PreferenceKeys.lerp(0.0f, 99.0f, transform)
        val transform2 = arcEasing.transform(
            (floatValue / 50.0f).coerceIn(
                0.0f,
                1.0f
            )
        )
        val lerp2 = PreferenceKeys.lerp(1.0f, 100.0f, transform2)
        // Subtracting 90 puts angle zero at the top, since Compose measures arc angles from three
        // o'clock. The term progress / 60 * 363 adds a whole turn of 363 degrees by progress 60.
        drawScope.drawArc(
            this.brush,
            lerp * 3.6f + (floatValue / 60.0f * 363.0f + -90.0f),
            3.6f * (lerp2 - lerp),
            useCenter = false,
            topLeft = this.offset,
            size = this.size,
            style = this.drawStyle
        )
    }
}
