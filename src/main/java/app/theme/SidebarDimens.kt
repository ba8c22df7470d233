/*
 * Converts the sidebar component tokens' numbers to Dp once, when the instance is built.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The legacy sidebar's sizes, from the sidebar component tokens. */
class SidebarDimens(tokens: SidebarComponentTokens) {
    val collapsedWidth: Dp = tokens.legacyCollapsedWidth.dp
    val expandedWidth: Dp = tokens.legacyExpandedWidth.dp
    /**
     * The only field read from a non-legacy width token: expandedWidth, unlike the field above,
     * which reads legacyExpandedWidth.
     */
    val panelWidth: Dp = tokens.expandedWidth.dp
    val itemHeight: Dp = tokens.itemHeight.dp
    val itemSpacing: Dp = tokens.contentGap.dp
    val cornerRadius: Dp = tokens.panelRadius.dp
}
