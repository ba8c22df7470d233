package app.theme

import org.junit.Assert.assertEquals
import org.junit.Test

class ColorSchemeTest {
    private val gold = ThemeColorSchemes.goldColors

    @Test
    fun defaultSchemeIsGoldWithoutAmoledSurfaces() {
        val scheme = ColorsLocal.current
        assertEquals(gold.secondary.value.toLong(), scheme.border)
        assertEquals(gold.background.value.toLong(), scheme.accent)
        assertEquals(gold.surface.value.toLong(), scheme.background)
    }

    @Test
    fun amoledBlackTurnsAccentAloneUntilElevatedSurfacesAreOnToo() {
        val accentOnly = ColorScheme(gold, showSurfaceTonalElevation = true, useElevatedSurfaces = false)
        assertEquals(DashManager.Background, accentOnly.accent)
        assertEquals(gold.backgroundElevated.value.toLong(), accentOnly.secondary)
        assertEquals(gold.panel.value.toLong(), accentOnly.panel)

        val both = ColorScheme(gold, showSurfaceTonalElevation = true, useElevatedSurfaces = true)
        assertEquals(DashManager.Background, both.secondary)
        assertEquals(DashManager.Background, both.panel)
        assertEquals(gold.overlay.value.toLong(), both.overlay)
    }
}
