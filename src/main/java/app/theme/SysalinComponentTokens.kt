/*
 * Bundles the per-component style tokens (cards, row, sidebar, dialogs, settings, player) and four
 * ComparableValue dimensions into one data class. Being a data class, it gets equality and copy()
 * over all of them, and the companion lets Java build it from plain floats.
 */
package app.theme

import units.ComparableValue

data class SysalinComponentTokens(
    @JvmField val posterCard: CardTokens, // PosterCardStyle (Java) reads the field
    val backdropCard: CardTokens,
    val collectionCard: CardTokens,
    val continueWatchingCard: CardTokens,
    val episodeCard: CardTokens,
    val row: RowTokens,
    val sidebar: SidebarComponentTokens,
    val dialog: DialogComponentTokens,
    val sidePanel: DialogComponentTokens,
    val settings: SettingsTokens,
    val player: PlayerComponentTokens,
    val buttonHeight: ComparableValue,
    val chipHeight: ComparableValue,
    val badgeHeight: ComparableValue,
    val skeletonCornerRadius: ComparableValue,
) {
    /**
     * The four floats are wrapped in order; since all share the Float type, swapped arguments
     * compile silently.
     */
    companion object {
        /** For the Java defaults, which cannot call a constructor taking dp value classes: plain dp floats. */
        @JvmStatic
        fun ofDp(
            posterCard: CardTokens, backdropCard: CardTokens, collectionCard: CardTokens, continueWatchingCard: CardTokens, episodeCard: CardTokens, row: RowTokens, sidebar: SidebarComponentTokens, dialog: DialogComponentTokens, sidePanel: DialogComponentTokens, settings: SettingsTokens, player: PlayerComponentTokens, buttonHeight: Float, chipHeight: Float, badgeHeight: Float, skeletonCornerRadius: Float,
        ) = SysalinComponentTokens(posterCard, backdropCard, collectionCard, continueWatchingCard, episodeCard, row, sidebar, dialog, sidePanel, settings, player, ComparableValue(buttonHeight), ComparableValue(chipHeight), ComparableValue(badgeHeight), ComparableValue(skeletonCornerRadius))
    }
}
