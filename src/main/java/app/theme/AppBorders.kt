package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.Dp

/** The theme's borders: a focused control's ring in the focus colour. */
class AppBorders(private val colors: AppColors) {
    fun focused(width: Dp, alpha: Float): BorderStroke = BorderStroke(width, colors.focusBorder.copy(alpha = alpha))
}
