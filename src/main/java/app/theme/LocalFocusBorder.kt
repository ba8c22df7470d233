package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The FocusBorder of the composition; without a provider, a ring in the focus colour of the current AppColors. */
object LocalFocusBorder : ProvidableCompositionLocal<FocusBorder>({ FocusBorder(LocalAppColors.current.focusBorder) })

/** [LocalFocusBorder] under the name the Continue Watching card imports it by. */
val LocalFocusStyle: ProvidableCompositionLocal<FocusBorder> = LocalFocusBorder
