/*
 * Collects the grouped size tokens and three ComparableValue dimensions into one data class, with
 * a float-taking factory for Java callers.
 */
package app.theme

import units.ComparableValue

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
) {
    /**
     * Wraps logoWidth, logoHeight and menuItemHeight in ComparableValue in that order; swapped
     * floats compile silently.
     */
    companion object {
        /** For the Java defaults, which cannot call a constructor taking dp value classes: plain dp floats. */
        @JvmStatic
        fun ofDp(
            icons: IconSizes, buttons: ButtonSizes, sidebar: SidebarSizes, cards: CardSizes, avatars: AvatarSizes, player: PlayerSizes, settings: SettingsSizes, logoWidth: Float, logoHeight: Float, menuItemHeight: Float,
        ) = SysalinSizeTokens(icons, buttons, sidebar, cards, avatars, player, settings, ComparableValue(logoWidth), ComparableValue(logoHeight), ComparableValue(menuItemHeight))
    }
}
