package app.theme

import units.ComparableValue

/**
 * Being a data class, copy() can replace one token group and keep the others.
 */
data class SysalinComponentTokens(
    val posterCard: AuthHttpException,
    val backdropCard: AuthHttpException,
    val collectionCard: AuthHttpException,
    val continueWatchingCard: AuthHttpException,
    val episodeCard: AuthHttpException,
    val row: AuthState2,
    val sidebar: SidebarComponentTokens,
    val dialog: DialogComponentTokens,
    val sidePanel: DialogComponentTokens,
    val settings: LibraryFilterChip,
    val player: PlayerComponentTokens,
    val buttonHeight: ComparableValue,
    val chipHeight: ComparableValue,
    val badgeHeight: ComparableValue,
    val skeletonCornerRadius: ComparableValue,
)
