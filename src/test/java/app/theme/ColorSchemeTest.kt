/*
 * Checks how ColorScheme maps a theme palette onto its roles and how its two flags swap some roles
 * for FixedColors.Background. With showSurfaceTonalElevation alone, only accent changes; with
 * useElevatedSurfaces too, secondary and panel change as well while overlay keeps the palette's
 * value. It also checks that ThemeColorPalette.forTheme returns a built-in palette for a named
 * theme and builds one for a custom solid color.
 */
package app.theme

import org.junit.Assert.assertEquals
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import org.junit.Test

class ColorSchemeTest {
    private val gold = ThemeColorSchemes.goldColors

    @Test
    fun defaultSchemeIsGoldWithoutAmoledSurfaces() {
        val scheme = ColorsLocal.current
        assertEquals(gold.secondary, scheme.border)
        // accent, background, secondary, panel, overlay and warning are compared as Longs from
        // Color.value, while border is compared as a Color.
        assertEquals(gold.background.value.toLong(), scheme.accent)
        assertEquals(gold.surface.value.toLong(), scheme.background)
    }

    @Test
    fun amoledBlackTurnsAccentAloneUntilElevatedSurfacesAreOnToo() {
        val accentOnly = ColorScheme(gold, showSurfaceTonalElevation = true, useElevatedSurfaces = false)
        // With only the first flag, secondary and panel still come from the palette's
        // backgroundElevated and panel.
        assertEquals(FixedColors.Background, accentOnly.accent)
        assertEquals(gold.backgroundElevated.value.toLong(), accentOnly.secondary)
        assertEquals(gold.panel.value.toLong(), accentOnly.panel)

        val both = ColorScheme(gold, showSurfaceTonalElevation = true, useElevatedSurfaces = true)
        assertEquals(FixedColors.Background, both.secondary)
        assertEquals(FixedColors.Background, both.panel)
        assertEquals(gold.overlay.value.toLong(), both.overlay)
    }

    @Test
    fun chosenThemeGivesItsPalette() {
        assertEquals(ThemeColorSchemes.jadeColors, ThemeColorPalette.forTheme(AppTheme.JADE, CustomThemeColors.Default))
        val custom = ThemeColorPalette.forTheme(AppTheme.CUSTOM, CustomThemeColors.solid(0xFFFFEE58.toInt()))
        val scheme = ColorScheme(custom, showSurfaceTonalElevation = false, useElevatedSurfaces = false)
        // The custom solid color shows up unchanged as the scheme's border.
        assertEquals(androidx.compose.ui.graphics.Color(0xFFFFEE58), scheme.border)
        // Text on a light custom accent is dark.
        assertEquals(androidx.compose.ui.graphics.Color(0xFF141414).value.toLong(), scheme.warning)
    }
}
