package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.graphics.Color

/** The theme's text colours as the Continue Watching cards read them: [secondary] is AppColors.textSecondary. */
class SysalinTextColors(val secondary: Color)

/** The SysalinTextColors of the composition; without a provider, those of the current AppColors. */
val LocalSysalinTextColors: ProvidableCompositionLocal<SysalinTextColors> =
    compositionLocalWithComputedDefaultOf { SysalinTextColors(LocalAppColors.currentValue.textSecondary) }
