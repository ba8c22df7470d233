package app.di

import com.sysalin.tv.domain.model.CardDepthStyle

/** Merges appearance, layout and preference state, the card depth style and the session flags into [MainUiPrefs]. */
class SettingsStateBuilder {
    suspend fun invoke(
        appearance: MainUiPrefs,
        layout: MainUiPrefs,
        preferences: MainUiPrefs,
        cardDepthStyle: CardDepthStyle,
        sessionPair: Pair<Boolean, Boolean>
    ): MainUiPrefs {
        // The first element of the pair becomes isRequired and the second becomes isOffline, so
        // swapping the pair swaps these meanings.
        val (authRequired, isOffline) = sessionPair
        // Theme, font, AMOLED, experience mode and member access come from appearance. Chosen
        // layout, sidebar and home location come from layout. Everything else comes from
        // preferences; other fields of each input are ignored.
        return MainUiPrefs(
            appTheme = appearance.appTheme,
            customThemeColors = appearance.customThemeColors,
            isMemberAccessEnabled = appearance.isMemberAccessEnabled,
            appFont = appearance.appFont,
            amoledMode = appearance.amoledMode,
            amoledSurfaces = appearance.amoledSurfaces,
            hasChosenLayout = layout.hasChosenLayout,
            experienceMode = appearance.experienceMode,
            experienceModeLoaded = appearance.experienceModeLoaded,
            addonSetupSkipped = preferences.addonSetupSkipped,
            sidebarCollapsedByDefault = layout.sidebarCollapsedByDefault,
            modernSidebarEnabled = layout.modernSidebarEnabled,
            modernSidebarBlurEnabled = layout.modernSidebarBlurEnabled,
            selectedHomeLocationId = layout.selectedHomeLocationId,
            smoothBringIntoViewEnabled = preferences.smoothBringIntoViewEnabled,
            fastHorizontalNavigationEnabled = preferences.fastHorizontalNavigationEnabled,
            composeHighlighterEnabled = preferences.composeHighlighterEnabled,
            settingsUiStyle = preferences.settingsUiStyle,
            cardDepthStyle = cardDepthStyle,
            isRequired = authRequired,
            isOffline = isOffline
        )
    }
}
