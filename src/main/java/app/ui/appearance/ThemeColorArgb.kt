package app.ui.appearance

import com.sysalin.tv.domain.model.AppTheme

/**
 * The accent colour (ARGB) of a theme, the first colour of its palette in app.theme's
 * ThemeColorSchemes; null for the themes whose colours are not fixed palettes there.
 */
fun themeColorArgb(theme: AppTheme): Int? = when (theme) {
    AppTheme.WHITE -> 0xFFFFFFFF.toInt()
    AppTheme.GOLD -> 0xFFE8A91C.toInt()
    AppTheme.JADE -> 0xFF22D37C.toInt()
    AppTheme.ROSE_GOLD -> 0xFFEC70A9.toInt()
    AppTheme.ARCTIC_BLUE -> 0xFF3185F5.toInt()
    AppTheme.GRAPHITE -> 0xFFAAB2BE.toInt()
    else -> null
}
