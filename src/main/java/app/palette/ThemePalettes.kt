package app.palette

import androidx.compose.ui.graphics.Brush
import app.theme.ThemeColorPalette
import app.theme.ThemeColorSchemes
import app.theme.ThemePreset

/** The palette of a preset: DEFAULT is the gold palette the app starts in. */
fun themePaletteFor(preset: ThemePreset): ThemeColorPalette = when (preset) {
    ThemePreset.DEFAULT -> ThemeColorSchemes.goldColors
}

/** The palette's focus ring as a brush; a one-colour ring paints a flat stroke. */
fun gradientBrush(palette: ThemeColorPalette): Brush {
    val colors = palette.focusRingGradient
    return Brush.linearGradient(if (colors.size > 1) colors else listOf(palette.focusRing, palette.focusRing))
}
