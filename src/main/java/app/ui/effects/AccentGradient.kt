package app.ui.effects

import androidx.compose.ui.graphics.Brush
import app.theme.ThemeColorPalette

/** The palette's accent gradient as a brush; a one-colour gradient paints a flat fill. */
fun accentGradient(palette: ThemeColorPalette): Brush {
    val colors = palette.accentGradient
    return Brush.linearGradient(if (colors.size > 1) colors else listOf(colors.first(), colors.first()))
}
