package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The palette a part of the screen is drawn in; without a provider, the default preset's. */
object LocalThemePalette : ProvidableCompositionLocal<ThemeColorPalette>({ ThemeColorSchemes.goldColors })
