package theme

import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.LocalAppColors

/** The app theme as the player's panels read it: the current theme's colours, and its extended (text) colours. */
object AppTheme {
    val colors: AppColors
        @Composable get() = LocalAppColors.current

    val extendedColors: AppColors
        @Composable get() = LocalAppColors.current
}
