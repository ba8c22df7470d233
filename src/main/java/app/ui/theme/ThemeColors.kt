package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.theme.BackgroundColor
import app.theme.DefaultColor
import app.theme.SurfaceColor
import app.theme.TextColor

/** The fixed colours of the screens shown before a theme is applied, such as the profile picker. */
object ThemeColors {
    val Background: Color = BackgroundColor
    val BackgroundCard: Color = SurfaceColor
    val Primary: Color = DefaultColor
    val OnPrimary: Color = TextColor
    val TextPrimary: Color = TextColor
    val TextSecondary: Color = TextColor.copy(alpha = 0.7f)
}
