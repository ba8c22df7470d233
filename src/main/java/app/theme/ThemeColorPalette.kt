package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Five colors are required; gradients default to one-color lists of secondary or focusRing.
 * Overlay alpha 0xD9 is about 85% opacity, playerOverlay's 0xCC is 80%.
 */
data class ThemeColorPalette(
    val secondary: Color,
    val secondaryVariant: Color,
    val onSecondary: Color = TextColor,
    val onSecondaryVariant: Color = TextColor,
    val accentGradient: List<Color> = listOf(secondary),
    val focusRing: Color,
    val focusRingGradient: List<Color> = listOf(focusRing),
    val focusBackground: Color,
    val background: Color = BackgroundColor,
    val backgroundElevated: Color = ElevatedColor,
    val backgroundCard: Color,
    val surface: Color = SurfaceColor,
    val surfaceVariant: Color = SurfaceVariantColor,
    val panel: Color = ElevatedColor,
    val overlay: Color = Color(0xD9000000),
    val field: Color = FieldColor,
    val menu: Color = SurfaceColor,
    val modal: Color = ElevatedColor,
    val playerOverlay: Color = Color(0xCC000000),
)
