package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixrivo.ApiClientContext
import app.ixrivo.IxrivoAuthError
import app.ixrivo.CacheRepository
import app.ixrivo.ConnectState
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoAuthState
import app.ixrivo.IxrivoAuthStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Ixrivo account of the active profile on the tracking page: PIN sign-in (SyncStatusJob's
 * startDeviceLogin and pollForAuthorization), the account's name once connected; each auth state
 * is folded into [uiState] by ConnectionStateCollector; disconnect (IxrivoDisconnectAction) signs
 * the profile out and drops its Ixrivo sync cache.
 */
@HiltViewModel
class ConfigViewModel @Inject constructor(
    val authRepository: IxrivoAuthRepository,
    val authStore: IxrivoAuthStore,
    val cacheRepository: CacheRepository,
    private val apiClient: ApiClientContext,
    @param:ApplicationContext val context: Context,
) : ViewModel() {
    val uiState = MutableStateFlow(
        IxrivoSettingsUiState(ConnectState.DISCONNECTED, credentialsConfigured(), false, false, null, null, null, null, 5, null, null)
    )
    var pollJob: Job? = null
    var statusJob: Job? = null
    var deviceCodeJob: Job? = null

    init {
        viewModelScope.launch { observeAuthState() }
    }

    /** Asks for a PIN; the auth state's pin session then starts the polling. */
    fun connect() {
        if (deviceCodeJob?.isActive == true) return
        uiState.update { it.copy(isLoading = true, errorMessage = null) }
        deviceCodeJob = viewModelScope.launch { startDeviceLogin() }
    }

    /** Signs out, or drops the PIN whose approval is awaited. */
    fun disconnect() {
        viewModelScope.launch { disconnectIxrivo() }
    }

    suspend fun onAuthStateChanged(state: IxrivoAuthState) = ConnectionStateCollector(this).collect(state)

    /** Starts polling the pending PIN unless a poll runs already ([restart] stops that one first). */
    fun refreshPolling(restart: Boolean) {
        if (pollJob?.isActive == true) {
            if (!restart) return
            pollJob?.cancel()
        }
        uiState.update { it.copy(isPolling = true) }
        pollJob = viewModelScope.launch { pollForAuthorization() }
    }

    suspend fun fetchUserProfile() {
        runCatching { authRepository.fetchUserSettings() }
            .onFailure { e -> uiState.update { it.copy(errorMessage = describeError(e)) } }
    }

    fun credentialsConfigured(): Boolean = apiClient.configuration.clientId.isNotBlank()

    fun sourceLabel(source: IxrivoAuthError): String = source.name

    fun describeError(e: Throwable): String = e.message ?: context.getString(com.sysalin.tv.R.string.error_unknown)
}

/** This view model, as the Ixrivo sign-in jobs (SyncStatusJob) name it. */
typealias IxrivoSettingsViewModel = ConfigViewModel
