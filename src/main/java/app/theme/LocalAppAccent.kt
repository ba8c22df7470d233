package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The accent of the composition; without a provider, the gold palette's accent and gradient. */
object LocalAppAccent : ProvidableCompositionLocal<AppAccent>({
    AppAccent(ThemeColorSchemes.goldColors.secondary, ThemeColorSchemes.goldColors.accentGradient)
})
