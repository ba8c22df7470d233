package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The accent gradient of the composition; without a provider, that of LocalAppAccent's default. */
object LocalAppGradients : ProvidableCompositionLocal<AppAccent>({
    AppAccent(ThemeColorSchemes.goldColors.secondary, ThemeColorSchemes.goldColors.accentGradient)
})
