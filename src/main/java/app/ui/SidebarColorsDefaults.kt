/*
 * Builds SidebarColors from the composition's LocalAppColors and LocalAppAccent. Focused, accent
 * and plain content all take the primary text colour.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.theme.LocalAppAccent
import app.theme.LocalAppColors

/** The sidebar item colours of the composition's theme. */
@Composable
fun sidebarColors(): SidebarColors {
    val colors = LocalAppColors.current
    return SidebarColors(
        focusedContainer = colors.focusedSurface,
        onFocused = colors.textPrimary,
        accent = LocalAppAccent.current.color,
        onAccent = colors.textPrimary,
        content = colors.textPrimary,
        contentMuted = colors.textMuted,
    )
}
