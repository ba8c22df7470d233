package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The composition's colour scheme as lowered screens read it (field a, the ColorsLocal), cast to jb.SchemeColors. */
object x0 {
    @JvmField
    val a: ProvidableCompositionLocal<ColorScheme> = ColorsLocal
}
