// Stand-in for androidx.tv.material3.ColorScheme: the theme's colours.
package androidx.tv.material3

import androidx.compose.ui.graphics.Color

data class ColorScheme(
    val primary: Color = Color(0xFFA8C8FF),
    val onPrimary: Color = Color(0xFF003062),
    val primaryContainer: Color = Color(0xFF00468A),
    val onPrimaryContainer: Color = Color(0xFFD6E3FF),
    val secondary: Color = Color(0xFFBDC7DC),
    val onSecondary: Color = Color(0xFF273141),
    val background: Color = Color(0xFF1A1C1E),
    val onBackground: Color = Color(0xFFE3E2E6),
    val surface: Color = Color(0xFF1A1C1E),
    val onSurface: Color = Color(0xFFE3E2E6),
    val surfaceVariant: Color = Color(0xFF43474E),
    val onSurfaceVariant: Color = Color(0xFFC4C6CF),
    val inverseSurface: Color = Color(0xFFE3E2E6),
    val inverseOnSurface: Color = Color(0xFF2F3033),
    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val border: Color = Color(0xFF8E9099),
    val borderVariant: Color = Color(0xFF43474E),
    val scrim: Color = Color(0xFF000000),
) {
    /**
     * The surface colour comes back unchanged at any elevation, while the library tints the
     * surface more strongly as the elevation rises.
     */
    fun surfaceColorAtElevation(elevation: androidx.compose.ui.unit.Dp): Color = surface
}

fun darkColorScheme(): ColorScheme = ColorScheme()

fun ColorScheme.surfaceColorAtElevation(elevation: androidx.compose.ui.unit.Dp): Color = surface
