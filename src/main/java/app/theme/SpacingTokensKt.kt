package app.theme

import androidx.compose.ui.unit.Dp

/** The spacing between a panel's items, as the dialogs read it off LayoutTokenDefaults.tokens (AppDimens.itemSpacing). */
val SpacingTokens.itemSpacing: Dp get() = AppDimens.itemSpacing

/** The spacing between a panel's sections (AppDimens.sectionSpacing). */
val SpacingTokens.sectionSpacing: Dp get() = AppDimens.sectionSpacing
