/*
 * Combines three partial MainUiPrefs snapshots, a card depth style and a pair of session flags
 * into one MainUiPrefs. Each field comes from a fixed source: appearance supplies theme, colors,
 * member access, font, AMOLED and experience mode; layout supplies chosen-layout, sidebar and
 * discover location; preferences supplies addon setup, navigation, highlighter and settings style.
 */
package app.di

import com.sysalin.tv.domain.model.CardDepthStyle

/** Merges appearance, layout and preference state, the card depth style and the session flags into [MainUiPrefs]. */
internal class SettingsStateBuilder {
    /**
     * Nothing here suspends, and the result depends only on the arguments.
     */
    suspend fun invoke(
        appearance: MainUiPrefs,
        layout: MainUiPrefs,
        preferences: MainUiPrefs,
        cardDepthStyle: CardDepthStyle,
        sessionPair: Pair<Boolean, Boolean>
    ): MainUiPrefs {
        // The pair's first element becomes isRequired and the second becomes isOffline, so a
        // caller that swaps them silently swaps these flags.
        val (authRequired, isOffline) = sessionPair
        return MainUiPrefs(
            theme = appearance.theme,
            customThemeColors = appearance.customThemeColors,
            memberAccess = appearance.memberAccess,
            font = appearance.font,
            amoledMode = appearance.amoledMode,
            amoledSurfacesMode = appearance.amoledSurfacesMode,
            hasChosenLayout = layout.hasChosenLayout,
            experienceMode = appearance.experienceMode,
            experienceModeLoaded = appearance.experienceModeLoaded,
            addonSetupSkipped = preferences.addonSetupSkipped,
            sidebarCollapsed = layout.sidebarCollapsed,
            modernSidebarEnabled = layout.modernSidebarEnabled,
            modernSidebarBlurPref = layout.modernSidebarBlurPref,
            discoverLocation = layout.discoverLocation,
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
