package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The AppColors of the composition; without a provider, those of ColorsLocal's default scheme. */
object LocalAppColors : ProvidableCompositionLocal<AppColors>({ AppColors(ColorScheme(ThemeColorSchemes.goldColors, false, false)) })
