package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The AppColors of the composition; without a provider, those of ColorsLocal's default scheme. */
object LocalAppColors : ProvidableCompositionLocal<AppColors>({ AppColors(ColorScheme(ThemeColorSchemes.goldColors, false, false)) })

/** The app's colours as the TV theme's composables read them (MaterialTheme.extended). */
val androidx.tv.material3.MaterialTheme.extended: AppColors
    @androidx.compose.runtime.Composable get() = LocalAppColors.current

/** [LocalAppColors] under the name the Continue Watching cards import it by. */
val LocalSysalinColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
