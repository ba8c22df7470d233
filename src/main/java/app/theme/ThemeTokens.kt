package app.theme

import androidx.compose.ui.unit.Dp

/** The player's overlay tokens: the spacing of its corner cards (the display-mode card). */
object ThemeTokens {
    val spacing = OverlaySpacing()
}

/** The rows' gap, the card's insets from the screen's top and end, the gap between its sections, and its bar's corners. */
class OverlaySpacing(
    val verticalSpacing: Dp = AppSpacing.xs,
    val topInset: Dp = AppSpacing.xl,
    val endInset: Dp = AppSpacing.xxxl,
    val sectionSpacing: Dp = AppSpacing.sm,
    val cornerRadius: Dp = AppSpacing.xxs,
)
