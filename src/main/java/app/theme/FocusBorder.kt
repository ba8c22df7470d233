package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The focus ring of a focused card or control, in the theme's focus colour. */
class FocusBorder(val color: Color) {
    /** A ring [width] wide; [progress] (0 to 1, a focus animation's) fades it in. */
    fun stroke(width: Dp, progress: Float = 1f): BorderStroke =
        BorderStroke(width, color.copy(alpha = color.alpha * progress.coerceIn(0f, 1f)))
}

/** [FocusBorder.stroke] at full strength, as the Continue Watching card calls it. */
fun FocusBorder.focusBorder(width: Dp): BorderStroke = stroke(width)
