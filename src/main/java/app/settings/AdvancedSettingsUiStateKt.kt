package app.settings

/** Kotlin's copy for the Java AdvancedSettingsUiState (which holds only the lowered copy$default): every flag not named keeps its value. */
fun AdvancedSettingsUiState.copy(
    fastHorizontalNavigationEnabled: Boolean = this.fastHorizontalNavigationEnabled,
    smoothBringIntoViewEnabled: Boolean = this.smoothBringIntoViewEnabled,
    composeHighlighterEnabled: Boolean = this.composeHighlighterEnabled,
    playbackIssueReportsEnabled: Boolean = this.playbackIssueReportsEnabled,
    playerStatsHudEnabled: Boolean = this.playerStatsHudEnabled,
    rgb565Enabled: Boolean = this.rgb565Enabled,
    sentryEnabled: Boolean = this.sentryEnabled,
): AdvancedSettingsUiState = AdvancedSettingsUiState(
    fastHorizontalNavigationEnabled, smoothBringIntoViewEnabled, composeHighlighterEnabled,
    playbackIssueReportsEnabled, playerStatsHudEnabled, rgb565Enabled, sentryEnabled,
)
