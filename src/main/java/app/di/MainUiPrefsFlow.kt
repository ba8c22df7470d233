package app.di

import app.sync.MemberAccessRepository
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.domain.model.ExperienceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * The root composable's settings: the appearance store (with the member tier and the profile's
 * experience mode), the layout store and the profile's setup flags, merged by [SettingsStateBuilder].
 * A stored mode that no [ExperienceMode] bears reads as none chosen; experienceModeLoaded is true
 * from the first value on, as the mode has then been read. Values no store keeps yet stay at [MainUiPrefs]' defaults,
 * and the session pair (required, offline) is false, false. The layout's landscape-posters switch gives
 * landscapePosterMode and the display store's "always show landscape clearlogo" switch gives alwaysBackdropWithLogo,
 * both of which the builder leaves to the caller.
 */
internal fun mainUiPrefsFlow(
    appearanceStore: ThemeSettingsDataStore,
    layoutStore: LayoutPreferenceDataStore,
    profileSettings: ProfileSettingsFlows,
    memberAccess: MemberAccessRepository,
): Flow<MainUiPrefs> {
    val mode = combine(profileSettings.modeFlow, memberAccess.accessState) { stored, access ->
        ExperienceMode.entries.firstOrNull { it.name == stored } to access
    }
    val appearance = combine(
        combine(appearanceStore.theme, appearanceStore.customThemeColors, appearanceStore.font, ::Triple),
        appearanceStore.amoledMode,
        appearanceStore.amoledSurfacesMode,
        mode,
    ) { (theme, colors, font), amoled, amoledSurfaces, (experienceMode, access) ->
        MainUiPrefs(
            theme = theme, customThemeColors = colors, font = font, amoledMode = amoled,
            amoledSurfacesMode = amoledSurfaces, memberAccess = access,
            experienceMode = experienceMode, experienceModeLoaded = true,
        )
    }
    val layout = combine(
        layoutStore.hasChosenLayout,
        layoutStore.modernSidebarEnabled,
        layoutStore.modernSidebarBlurEnabled,
        layoutStore.discoverLocation,
        layoutStore.sidebarCollapsed,
    ) { chosen, modern, blur, discover, collapsed ->
        MainUiPrefs(hasChosenLayout = chosen, modernSidebarEnabled = modern, modernSidebarBlurPref = blur, discoverLocation = discover, sidebarCollapsed = collapsed)
    }
    val preferences = combine(profileSettings.addonSetupSkippedFlow, appearanceStore.settingsUiStyle) { skipped, style ->
        MainUiPrefs(addonSetupSkipped = skipped, settingsUiStyle = style)
    }
    val merged = combine(appearance, layout, preferences, layoutStore.cardDepthStyle, flowOf(false to false), SettingsStateBuilder()::invoke)
    val display = StreamBadgeSettingsDataStore(layoutStore.storeProvider, layoutStore.profileManager)
    return combine(merged, layoutStore.modernLandscapePostersEnabled, display.alwaysShowLandscapeClearlogo) { prefs, landscape, clearlogo ->
        prefs.copy(landscapePosterMode = landscape, alwaysBackdropWithLogo = clearlogo)
    }
}
