package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The text colours of the current theme, light on the app's dark backgrounds. */
object ColorsLocal {
    class Colors(
        val textPrimary: Color = Color.White,
        val textSecondary: Color = Color(0xFFB8B8B8),
        val textTertiary: Color = Color(0xFF8A8A8A),
    )

    val local = staticCompositionLocalOf { Colors() }

    val current: Colors
        @Composable get() = local.current
}
