package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.MemberAccessRepository
import com.sysalin.tv.data.local.SettingsKeys
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.domain.model.ThemeSelection
import com.sysalin.tv.domain.model.availableAppThemes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The names the theme screen's lambdas use for this view model. */
typealias IconController = ThemeSettingsViewModel
typealias AppSettingsHolder = ThemeSettingsViewModel

/**
 * Appearance settings (route theme_settings): theme, custom colours, font, AMOLED modes and the
 * settings style, read from the active profile's SettingsKeys and written back through it. The
 * themes offered follow the account's member entitlements. The launcher icon is the iconManager's.
 */
class ThemeSettingsViewModel(
    val settingsStore: SettingsKeys,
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

    init {
        viewModelScope.launch {
            combine(settingsStore.theme, settingsStore.customThemeColors, accessRepository.accessState) { theme, colors, access ->
                val themes = access.entitlements.availableAppThemes()
                Triple(ThemeSelection(theme.takeIf { it in themes }, colors), themes, access.tier == MemberTier.SUPPORTER_PLUS)
            }.distinctUntilChanged().collectLatest { (selection, themes, gradient) ->
                SettingsUpdateLambda(0, null, this@ThemeSettingsViewModel).updateTheme(selection, themes, gradient)
                mutableState.update { if (it.themesLoaded) it else it.copy(themesLoaded = true) }
            }
        }
        viewModelScope.launch {
            settingsStore.font.distinctUntilChanged().collectLatest { SettingsUpdateLambda(1, null, this@ThemeSettingsViewModel).updateFont(it) }
        }
        viewModelScope.launch { settingsStore.amoledMode.distinctUntilChanged().collectLatest(StateFlagUpdater(0, this@ThemeSettingsViewModel)) }
        viewModelScope.launch { settingsStore.amoledSurfacesMode.distinctUntilChanged().collectLatest(StateFlagUpdater(1, this@ThemeSettingsViewModel)) }
        viewModelScope.launch {
            settingsStore.settingsUiStyle.distinctUntilChanged().collectLatest { SettingsUpdateLambda(2, null, this@ThemeSettingsViewModel).updateStyle(it) }
        }
    }

    fun onEvent(action: SettingsAction) {
        viewModelScope.launch {
            when (action) {
                is SelectTheme -> applyTheme(action.theme)
                is SaveCustomTheme -> applyCustomColors(action.colors)
                // Font and style are stored through the first commit's writers for them (PreferencesUpdateLambda 25 and 24).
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
