package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Appearance settings of the active profile (store "theme_settings"): theme, custom theme colours,
 * font, AMOLED modes, settings screen style, and whether leaving the app asks for a second back
 * press.
 */
class ThemeSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The store of the active profile; amoled, font and style writes go through it. */
    val dataStore: DataStore<Preferences> get() = store.dataStore

    val themeKey = stringPreferencesKey("app_theme")
    val customColorsKey = stringPreferencesKey("custom_theme_colors")
    val fontKey = stringPreferencesKey("app_font")
    val settingsUiStyleKey = stringPreferencesKey("settings_ui_style")
    val uiStyleKey get() = settingsUiStyleKey
    val amoledModeKey = booleanPreferencesKey("amoled_mode")
    val amoledSurfacesModeKey = booleanPreferencesKey("amoled_surfaces_mode")

    /** The AMOLED pair under the names FlagWriteLambda and PreferenceMapCollector use. */
    val primaryFlagKey get() = amoledModeKey
    val dependentFlagKey get() = amoledSurfacesModeKey
    val firstToggleKey get() = amoledModeKey
    val secondToggleKey get() = amoledSurfacesModeKey
    val exitConfirmationKey = booleanPreferencesKey("exit_confirmation")

    val theme: Flow<AppTheme> = store.read { it.enumOr(themeKey, AppTheme.WHITE) }

    val customThemeColors: Flow<CustomThemeColors> =
        store.read { CustomThemeColors.decode(it[customColorsKey]) ?: CustomThemeColors.Default }

    val font: Flow<AppFont> = mapped(FONT)

    val settingsUiStyle: Flow<SettingsUiStyle> = mapped(SETTINGS_UI_STYLE)

    val amoledMode: Flow<Boolean> = mapped(AMOLED_MODE)

    /** Turning [amoledMode] off turns this off too (see FlagWriteLambda). */
    val amoledSurfacesMode: Flow<Boolean> = mapped(AMOLED_SURFACES_MODE)

    /** On until turned off: the first back press on the home shell only shows a toast. */
    val exitConfirmation: StateFlow<Boolean> =
        mapped<Boolean>(EXIT_CONFIRMATION).stateIn(scope, SharingStarted.Eagerly, true)

    suspend fun saveTheme(theme: AppTheme) {
        // The writer for the theme (PreferencesUpdateLambda 26).
        app.async.AppHelpers.runInTransaction(dataStore, PreferencesUpdateLambda(26, this, theme, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
    }

    /**
     * Saves only the custom colours, where the entitlements hold no custom theme; where they do,
     * PreferencesUpdateLambda 23 saves them and selects it (app.settings.applyCustomColors).
     */
    suspend fun saveCustomColors(colors: CustomThemeColors) {
        store.edit { it[customColorsKey] = colors.encode() }
    }

    /** The active profile's value, read by ThemeSettingsFlowLambda's [index] (PreferenceMapCollector's variants). */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun <T> mapped(index: Int): Flow<T> =
        profileManager.activeProfileId
            .transformLatest<Int, Any?> { ThemeSettingsFlowLambda(this@ThemeSettingsDataStore, index).invoke(this, it) }
            .distinctUntilChanged() as Flow<T>

    companion object {
        const val STORE_NAME = "theme_settings"

        // ThemeSettingsFlowLambda indices
        private const val EXIT_CONFIRMATION = 0
        private const val AMOLED_MODE = 2
        private const val AMOLED_SURFACES_MODE = 3
        private const val FONT = 1
        private const val SETTINGS_UI_STYLE = 4
    }
}
