/*
 * Holds the tracking-settings screen state in a MutableStateFlow, exposed read-only as uiState. On
 * creation it launches collectIntegrationStates in viewModelScope with the auth stores, the
 * account repository, the profile manager and the view model itself, and that launch is cancelled
 * when the view model is cleared. The sync coordinator, cache repository and settings store are
 * kept as public properties for outside callers.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.privavia.PrivaViaAccountRepository
import app.profile.ProfileManager
import app.ixrivo.CacheRepository
import app.ixrivo.IxrivoAuthRepository
import app.sync.collectIntegrationStates
import app.tracking.WatchStateSyncCoordinator
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class IntegrationsViewModel(
    val sourceController: WatchStateSyncCoordinator,
    settingsDataStore: TraktSettingsDataStore,
    val ixrivoSyncRepository: CacheRepository,
    traktAuthDataStore: AuthDataStore,
    ixrivoAuthRepository: IxrivoAuthRepository,
    privaViaAuth: PrivaViaAccountRepository,
    profiles: ProfileManager,
) : ViewModel() {

    val settingsStore = settingsDataStore

    /**
     * Left public and mutable so code holding this view model can write it, while screens read it
     * through uiState.
     */
    val mutableState = MutableStateFlow(TrackingSettingsUiState())
    val uiState: StateFlow<TrackingSettingsUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            collectIntegrationStates(
                traktAuthDataStore,
                ixrivoAuthRepository,
                privaViaAuth,
                profiles,
                this@IntegrationsViewModel,
            )
        }
    }

}
