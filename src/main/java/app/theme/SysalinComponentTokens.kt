package app.theme

import units.ComparableValue

/**
 * Being a data class, copy() can replace one token group and keep the others.
 */
data class SysalinComponentTokens(
    val posterCard: CardTokens,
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
)
