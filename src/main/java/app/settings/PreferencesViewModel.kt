/*
 * Holds the advanced settings screen state in a StateFlow. The state starts from fixed defaults,
 * and the rgb565 flag is read synchronously during construction. Six PreferenceObserverJob
 * coroutines, with indexes 0 to 5, are then launched on viewModelScope, which is cancelled when
 * the ViewModel is cleared. onEvent routes five event types to PreferenceUpdateJob coroutines and
 * handles SetRgb565Enabled in place.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.restart.AppRestarter
import com.sysalin.tv.data.local.SentrySettingsDataStore
import com.sysalin.tv.data.local.ImagePerformancePrefs
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PreferencesViewModel(
    layoutPreferenceDataStore: LayoutPreferenceDataStore,
    playerSettingsDataStore: PlayerSettingsDataStore,
    deviceLocalPlayerPreferences: LocalSettingsStore,
    sentrySettingsDataStore: SentrySettingsDataStore,
    imagePerformancePreferences: ImagePerformancePrefs,
    val appRestarter: AppRestarter
) : ViewModel() {
    val layoutPreferenceDataStore: LayoutPreferenceDataStore
    val playerSettingsDataStore: PlayerSettingsDataStore
    val deviceLocalPlayerPreferences: LocalSettingsStore
    val sentrySettingsDataStore: SentrySettingsDataStore
    val imagePerformancePreferences: ImagePerformancePrefs
    /**
     * The seven constructor booleans are only starting values, shown until the init block and the
     * observer jobs replace them.
     */
    val _uiState = MutableStateFlow(
        AdvancedSettingsUiState(false, true, false, false, false, true, true)
    )

    /**
     * The UI reads this read-only view, and every write goes through _uiState.update.
     */
    val uiState: StateFlow<AdvancedSettingsUiState> = _uiState.asStateFlow()

    init {
        this.layoutPreferenceDataStore = layoutPreferenceDataStore
        this.playerSettingsDataStore = playerSettingsDataStore
        this.deviceLocalPlayerPreferences = deviceLocalPlayerPreferences
        this.sentrySettingsDataStore = sentrySettingsDataStore
        this.imagePerformancePreferences = imagePerformancePreferences
        // Reading the flag before the observers start means the first state any collector sees
        // already holds the stored rgb565 value.
        _uiState.update {
            it.copy(rgb565Enabled = this.imagePerformancePreferences.isRgb565Enabled())
        }

        viewModelScope.launch(block = PreferenceObserverJob(this, null, 0))
        viewModelScope.launch(block = PreferenceObserverJob(this, null, 1))
        viewModelScope.launch(block = PreferenceObserverJob(this, null, 2))
        viewModelScope.launch(block = PreferenceObserverJob(this, null, 3))
        viewModelScope.launch(block = PreferenceObserverJob(this, null, 4))
        viewModelScope.launch(block = PreferenceObserverJob(this, null, 5))
    }

    /**
     * Every event except SetRgb565Enabled is handled asynchronously by a ProfileSyncLambda, whose
     * index selects which update runs.
     */
    fun onEvent(event: SettingsScreensKt) {
        // The update jobs take indexes 0 to 4: fast horizontal navigation 0, smooth
        // bring-into-view 1, playback issue reports 2, stats HUD 3 and Sentry 4. Each launch
        // returns at once, and the state is not touched here.
        when (event) {
            is SetFastHorizontalNavigationEnabled ->
            {
                viewModelScope.launch(block = PreferenceUpdateJob(this, event, null, 0))
            }
            is SetSmoothBringIntoViewEnabled ->
            {
                viewModelScope.launch(block = PreferenceUpdateJob(this, event, null, 1))
            }
            is SetPlaybackIssueReportsEnabled ->
            {
                viewModelScope.launch(block = PreferenceUpdateJob(this, event, null, 2))
            }
            is SetPlayerStatsHudEnabled ->
            {
                viewModelScope.launch(block = PreferenceUpdateJob(this, event, null, 3))
            }
            is SetRgb565Enabled -> {
                // commit writes the preference synchronously and returns false on failure. In that
                // case neither the state nor a restart happens, and no error is raised.
                val isEnabled = event.enabled

                // The new value only takes effect after a restart.
                if (imagePerformancePreferences.prefs.edit().putBoolean("rgb565_enabled", isEnabled).commit()) {
                    // The state is updated before the restart is requested, so anything still
                    // collecting sees the new value first.
                    _uiState.update { it.copy(rgb565Enabled = event.enabled) }
                    appRestarter.restart()
                }
            }
            is SetSentryEnabled ->
            {
                viewModelScope.launch(block = PreferenceUpdateJob(this, event, null, 4))
            }
            else ->
            {
                // Any SettingsScreensKt subtype without its own branch reaches this line and
                // throws.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
