/*
 * Holds a spacing scale, from none through huge, plus grouped spacing for screens, rails and each
 * panel kind.
 */
package app.theme

import androidx.compose.ui.unit.Dp

/**
 * Every value must be supplied, since none has a default.
 */
data class SysalinSpacingTokens(
    val none: Dp,
    val hairline: Dp,
    val xxs: Dp,
    val xs: Dp,
    val sm: Dp,
    val md: Dp,
    val lg: Dp,
    val xl: Dp,
    val xxl: Dp,
    val xxxl: Dp,
    val huge: Dp,
    val screen: ListSpacing,
    val rail: ProgressBarTokens,
    val card: PanelSpacing,
    val dialog: PanelSpacing,
    val sidePanel: PanelSpacing,
    val player: PanelSpacing,
    val settings: PanelSpacing,
)
