package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.theme.BackgroundColor

/** The fixed colours of the screens shown before a theme is applied, such as the profile picker. */
object ThemeColors {
    val Background: Color = BackgroundColor
}
