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
    /** The detail page's rows: production-company card height, content inset, focus stroke, gap below a section. */
    val companyCardHeight = 56.dp
    val contentHorizontalPadding = AppSpacing.screenHorizontal
    val focusBorderWidth = 2.dp
    val sectionBottomPadding = AppSpacing.xl
    /** A poster's overlays: inset of its corner badge and logo, and of its title from the bottom edge. */
    val overlayInset = 8.dp
    val titleInset = 12.dp
}
