package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The app's colour scheme for the composition: screens read it with ColorsLocal.current (or
 * consume it from the composer) and cast it to ColorScheme. Without a provider it is the gold
 * palette without AMOLED surfaces.
 */
object ColorsLocal : ProvidableCompositionLocal<ColorScheme>({ ColorScheme(ThemeColorSchemes.goldColors, false, false) })
