package app.ui.theme

import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.LocalAppColors

/** The app theme as screens read it: the active theme's colours (LocalAppColors). */
object SysalinTheme {
    val colors: AppColors
        @Composable get() = LocalAppColors.current

    /** The colours beyond the base scheme (secondary text tones); one set with [colors] here. */
    val extendedColors: AppColors
        @Composable get() = LocalAppColors.current
}

/** The theme's colours and spacing under the names the see-all grid's placeholder cells import them by. */
val LocalSysalinColors: androidx.compose.runtime.ProvidableCompositionLocal<AppColors> = LocalAppColors
typealias SysalinSpacing = app.theme.AppSpacing
