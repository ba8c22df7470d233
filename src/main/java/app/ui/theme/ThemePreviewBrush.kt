package app.ui.theme

import androidx.compose.ui.graphics.Brush
import app.theme.ThemeColorPalette

/** A theme card's preview fill: the palette's accent gradient, or its two accents where the gradient holds one colour. */
fun themePreviewBrush(palette: ThemeColorPalette): Brush =
    Brush.linearGradient(palette.accentGradient.takeIf { it.size > 1 } ?: listOf(palette.secondary, palette.secondaryVariant))
