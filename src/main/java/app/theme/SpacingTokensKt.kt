package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing between a panel's items, as the dialogs read it off LayoutTokenDefaults.tokens (AppDimens.itemSpacing). */
val SpacingTokens.itemSpacing: Dp get() = AppDimens.itemSpacing

/** The spacing between a panel's sections (AppDimens.sectionSpacing). */
val SpacingTokens.sectionSpacing: Dp get() = AppDimens.sectionSpacing

/** The player's icon buttons: their icon (the icon size ComponentSizes.icon uses) and its small form. */
val SpacingTokens.iconSize: Dp get() = SizeTokenDefaults.tokens.icons.lg.dp

val SpacingTokens.smallIconSize: Dp get() = SizeTokenDefaults.tokens.icons.sm.dp

/** The gap between an element and its label inside a card (an icon and its text): the sm step. */
val SpacingTokens.elementSpacing: Dp get() = sm.dp

/** The horizontal padding of a row inside a player panel: the player panels' inner spacing. */
val SpacingTokens.panelHorizontalPadding: Dp get() = player.inner.dp
