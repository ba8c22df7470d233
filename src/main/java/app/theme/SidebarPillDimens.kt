package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The collapsed sidebar's pill and rail: the compact sidebar width and steps of the spacing scale. */
object SidebarPillDimens {
    val railWidth: Dp = SizeTokenDefaults.tokens.sidebar.compactWidth.dp
    val horizontalPadding: Dp = LayoutTokenDefaults.tokens.sm.dp
    val verticalPadding: Dp = LayoutTokenDefaults.tokens.xs.dp
    val inset: Dp = LayoutTokenDefaults.tokens.xs.dp
    val edgePadding: Dp = LayoutTokenDefaults.tokens.lg.dp
    val endPadding: Dp = LayoutTokenDefaults.tokens.md.dp
}
