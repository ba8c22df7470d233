package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.MemberAccessRepository
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.domain.model.ThemeSelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The store's flows under the names StateChangeCollector reads them: the theme with its custom colours, the font,
 * the two AMOLED flags and the settings style; the access repository's is its access state. */
internal val ThemeSettingsDataStore.valuesFlow: Flow<ThemeSelection> get() = combine(theme, customThemeColors) { theme, colors -> ThemeSelection(theme, colors) }
internal val ThemeSettingsDataStore.optionFlow: Flow<AppFont> get() = font
internal val ThemeSettingsDataStore.flagFlow: Flow<Boolean> get() = amoledMode
internal val ThemeSettingsDataStore.secondFlagFlow: Flow<Boolean> get() = amoledSurfacesMode
internal val ThemeSettingsDataStore.extraOptionFlow: Flow<SettingsUiStyle> get() = settingsUiStyle
internal val MemberAccessRepository.valuesFlow: Flow<MemberAccess> get() = accessState

/**
 * Appearance settings (route theme_settings): theme, custom colours, font, AMOLED modes and the
 * settings style, read from the active profile's ThemeSettingsDataStore and written back through it. The
 * themes offered follow the account's member entitlements. The launcher icon is the iconManager's.
 */
class ThemeSettingsViewModel(
    val settingsStore: ThemeSettingsDataStore,
    val accessRepository: MemberAccessRepository,
    val iconManager: AppIconManager,
) : ViewModel() {
    val mutableState = MutableStateFlow(
        ThemeSettingsUiState(
            themesLoaded = false,
            selectedTheme = AppTheme.WHITE,
            customThemeColors = CustomThemeColors.Default,
            customThemeGradientEnabled = false,
            availableThemes = emptyList<AppTheme>(),
            selectedFont = AppFont.INTER,
            availableFonts = AppFont.entries,
            amoledMode = false,
            amoledSurfacesMode = false,
            settingsUiStyle = SettingsUiStyle.CLASSIC,
            availableSettingsUiStyles = SettingsUiStyle.entries,
        )
    )
    val uiState: StateFlow<ThemeSettingsUiState> = mutableState.asStateFlow()

    /** Set when the style changes, so the screen can move focus to the new style's card once. */
    var pendingFocusRestore = false

    /** StateChangeCollector's names for the two sources: the profile's appearance store and the account's access. */
    val primary: ThemeSettingsDataStore get() = settingsStore
    val secondary: MemberAccessRepository get() = accessRepository

    init {
        // StateChangeCollector, one mode a source: 0 the theme (with the access), 1 the font,
        // 2 and 3 the AMOLED flags, 4 the settings style.
        for (mode in 0..4) viewModelScope.launch { StateChangeCollector(mode, this@ThemeSettingsViewModel).run() }
    }

    fun onEvent(action: SettingsAction) {
        viewModelScope.launch {
            when (action) {
                is SelectTheme -> applyTheme(action.theme)
                is SaveCustomTheme -> applyCustomColors(action.colors)
                // Font and style are stored through the writers for them (PreferencesUpdateLambda 25 and 24).
                is SelectSettingsUiStyle -> {
                    pendingFocusRestore = true
                    AppHelpers.runInTransaction(settingsStore.dataStore, PreferencesUpdateLambda(25, settingsStore, action.style, null) as suspend (MutablePreferences) -> Unit)
                }
                is SelectFont -> AppHelpers.runInTransaction(settingsStore.dataStore, PreferencesUpdateLambda(24, settingsStore, action.font, null) as suspend (MutablePreferences) -> Unit)
                is ToggleAmoledMode -> PreferenceWriteLambda(this@ThemeSettingsViewModel, action.enabled, 0)(this)
                is ToggleAmoledSurfacesMode -> PreferenceWriteLambda(this@ThemeSettingsViewModel, action.enabled, 1)(this)
            }
        }
    }
}
