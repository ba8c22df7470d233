package app.theme

import androidx.compose.ui.unit.dp

/** Spacing and stroke sizes of the app's panels. */
object AppDimens {
    /** Corner radius of framed panels: the md step of the radius scale. */
    val cornerRadius = RadiusDefaults.radius.md.dp

    /** The legacy sidebar's sizes. */
    val sidebar = SidebarDimens(DimensionTokenDefaults.tokens.sidebar)
    val borderWidth = 1.dp
    val contentPadding = 16.dp
    val itemSpacing = 8.dp
    val panelPadding = 24.dp
    val sectionSpacing = 16.dp
    /** Gap above the signed-out notice at the top of the home screen. */
    val authNoticeTopPadding = 24.dp
}
