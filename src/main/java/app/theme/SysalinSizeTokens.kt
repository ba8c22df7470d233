package app.theme

import units.ComparableValue

/**
 * Fields hold nested size groups plus three standalone ComparableValue sizes.
 */
data class SysalinSizeTokens(
    val icons: IconSizes,
    val buttons: ButtonSizes,
    val sidebar: SidebarSizes,
    val cards: CardSizes,
    val avatars: AvatarSizes,
    val player: PlayerSizes,
    val settings: SettingsSizes,
    val logoWidth: ComparableValue,
    val logoHeight: ComparableValue,
    val menuItemHeight: ComparableValue,
)
