package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf

/** The FocusBorder of the composition; without a provider, a ring in the focus colour of the current AppColors. */
val LocalFocusBorder: ProvidableCompositionLocal<FocusBorder> =
    compositionLocalWithComputedDefaultOf { FocusBorder(LocalAppColors.currentValue.focusBorder) }

/** [LocalFocusBorder] under the name the Continue Watching card imports it by. */
val LocalFocusStyle: ProvidableCompositionLocal<FocusBorder> = LocalFocusBorder
