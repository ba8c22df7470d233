package app.theme

import androidx.compose.ui.unit.Dp

/** Spacing of the theme editor: the gap between its sections. */
object ThemeSpacing {
    val sectionGap: Dp = AppSpacing.xl
}
