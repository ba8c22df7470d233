package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors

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
) {
    /** The tint of an icon drawn on the palette's accent (a theme card's check mark): the text colour on it. */
    val iconTint: Color get() = onSecondary

    /**
     * The form Java callers use: colours as packed values, gradient lists of graphics.Color2 or
     * Color, and the default mask, whose bits 2 and 3 give onSecondary and onSecondaryVariant
     * their defaults; overlay and playerOverlay always keep theirs.
     */
    constructor(
        secondary: Long, secondaryVariant: Long, onSecondary: Long, onSecondaryVariant: Long,
        accentGradient: List<*>, focusRing: Long, focusRingGradient: List<*>, focusBackground: Long,
        background: Long, backgroundElevated: Long, backgroundCard: Long, surface: Long,
        surfaceVariant: Long, panel: Long, field: Long, menu: Long, modal: Long, defaults: Int,
    ) : this(
        secondary = packed(secondary),
        secondaryVariant = packed(secondaryVariant),
        onSecondary = if (defaults and 4 != 0) TextColor else packed(onSecondary),
        onSecondaryVariant = if (defaults and 8 != 0) TextColor else packed(onSecondaryVariant),
        accentGradient = colors(accentGradient),
        focusRing = packed(focusRing),
        focusRingGradient = colors(focusRingGradient),
        focusBackground = packed(focusBackground),
        background = packed(background),
        backgroundElevated = packed(backgroundElevated),
        backgroundCard = packed(backgroundCard),
        surface = packed(surface),
        surfaceVariant = packed(surfaceVariant),
        panel = packed(panel),
        field = packed(field),
        menu = packed(menu),
        modal = packed(modal),
    )

    companion object {
        private fun packed(value: Long) = Color(value.toULong())

        private fun colors(list: List<*>): List<Color> = list.map { if (it is graphics.Color2) it.color else it as Color }

        /**
         * The palette of [theme]: the five built-in themes have their fixed palettes, CUSTOM is
         * built from [custom], and the other themes from their accent colour.
         */
        fun forTheme(theme: AppTheme, custom: CustomThemeColors): ThemeColorPalette = when (theme) {
            AppTheme.GOLD -> ThemeColorSchemes.goldColors
            AppTheme.JADE -> ThemeColorSchemes.jadeColors
            AppTheme.ROSE_GOLD -> ThemeColorSchemes.roseGoldColors
            AppTheme.ARCTIC_BLUE -> ThemeColorSchemes.arcticBlueColors
            AppTheme.GRAPHITE -> ThemeColorSchemes.graphiteColors
            AppTheme.CUSTOM -> fromAccents(custom.colors.map { Color(it) })
            AppTheme.WHITE -> fromAccents(listOf(Color(0xFFF5F5F5)))
            AppTheme.CRIMSON -> fromAccents(listOf(Color(0xFFDC143C)))
            AppTheme.OCEAN -> fromAccents(listOf(Color(0xFF0A84C6)))
            AppTheme.VIOLET -> fromAccents(listOf(Color(0xFF8E5BD6)))
            AppTheme.EMERALD -> fromAccents(listOf(Color(0xFF2ECC71)))
            AppTheme.AMBER -> fromAccents(listOf(Color(0xFFFFBF00)))
            AppTheme.ROSE -> fromAccents(listOf(Color(0xFFFF6FA3)))
        }

        /** Accent and focus from the first colour, gradients through all; text on the accent stays readable. */
        private fun fromAccents(accents: List<Color>): ThemeColorPalette {
            val accent = accents.first()
            val onAccent = if (accent.luminance() > 0.5f) Color(0xFF141414) else TextColor
            return ThemeColorPalette(
                secondary = accent,
                secondaryVariant = accents.getOrElse(1) { accent },
                onSecondary = onAccent,
                onSecondaryVariant = onAccent,
                accentGradient = accents,
                focusRing = accent,
                focusRingGradient = accents,
                focusBackground = lerp(BackgroundColor, accent, 0.25f),
                backgroundCard = lerp(SurfaceColor, accent, 0.08f),
            )
        }
    }
}
