package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bellebex.BellebexProvider
import app.bellebex.DeviceAuthorization
import app.sync.CollectorLambda
import com.sysalin.tv.core.server.BellebexFormatterConfigServer
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The debrid (bellebex) settings page: shows the profile's stored settings and writes each row's
 * change back to [repository].
 */
@HiltViewModel
class BellebexSettingsViewModel @Inject constructor(
    val repository: BellebexRepository,
) : ViewModel() {
    /** Mutable, as the writers of this state (the settings collector, the formatter server) update it in place. */
    val uiState = MutableStateFlow(BellebexSettingsState())

    /** The app's context, for the formatter's setup server (BellebexFormatterServerAction). */
    val context get() = repository.storeProvider.context

    /** The stream-name formatter's setup server while it runs; a new start stops the old one. */
    var configServer: BellebexFormatterConfigServer? = null

    private val mutableApiKeyStatus = MutableStateFlow(ApiKeyStatus())
    val apiKeyStatus: StateFlow<ApiKeyStatus> = mutableApiKeyStatus.asStateFlow()

    private val mutableApiKeyMessages = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val apiKeyMessages: SharedFlow<String> = mutableApiKeyMessages.asSharedFlow()

    init {
        viewModelScope.launch {
            // The collector (CollectorLambda case 25) copies each stored settings value into the state;
            // once the first is in, the page stops loading.
            repository.settings
                .onEach(CollectorLambda(25, this@BellebexSettingsViewModel, null) as suspend (com.sysalin.tv.domain.model.BellebexSettings) -> Unit)
                .collect { uiState.update { it.copy(isLoading = false) } }
        }
    }

    fun setEnabled(enabled: Boolean) {
        viewModelScope.launch { repository.setEnabled(enabled) }
    }

    /** The cloud library of the connected services (app.welvelix reads it). */
    fun setWelveLixEnabled(enabled: Boolean) {
        viewModelScope.launch { repository.setWelveLixEnabled(enabled) }
    }

    /**
     * Stores [key] for [provider], then calls [onSaved]. The dialog opens on the masked stored key:
     * handed back unchanged, the stored key stays.
     */
    fun saveApiKey(provider: BellebexProvider, key: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            mutableApiKeyStatus.value = ApiKeyStatus(isSaving = true)
            val saved = try {
                if (key != uiState.value.maskedKey(provider.id)) repository.setApiKey(provider.id, key)
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The dialog stays open and toasts why.
                mutableApiKeyMessages.tryEmit(e.message ?: e.toString())
                false
            } finally {
                mutableApiKeyStatus.value = ApiKeyStatus()
            }
            if (saved) onSaved()
        }
    }

    fun clearApiKey(provider: BellebexProvider) {
        viewModelScope.launch { repository.setApiKey(provider.id, "") }
    }

    /** A device sign-in's token is the service's key. */
    fun saveDeviceToken(provider: BellebexProvider, token: String) {
        viewModelScope.launch { repository.setApiKey(provider.id, token) }
    }

    fun disconnect(provider: BellebexProvider) = clearApiKey(provider)

    /**
     * The services here all sign in by API key (app.bellebex.AuthMethod), so none hands out a
     * device code: the start succeeds with none, which the dialog shows as missing configuration.
     */
    suspend fun startDeviceAuthorization(provider: BellebexProvider): Result<DeviceAuthorization?> = Result.success(null)

    /** Nothing to poll without a device code (see startDeviceAuthorization): no token. */
    suspend fun pollDeviceAuthorization(provider: BellebexProvider, authorization: DeviceAuthorization, waitingText: String): Result<String?> =
        Result.success(null)

    fun setResolveProvider(providerId: String) {
        viewModelScope.launch { repository.setPreferredResolverProviderId(providerId) }
    }

    fun updateStreamPreferences(preferences: BellebexStreamPreferences) {
        viewModelScope.launch { repository.setStreamPreferences(preferences) }
    }

    /** 0 turns instant playback off. */
    fun setPrepareStreamCount(count: Int) {
        viewModelScope.launch { repository.setInstantPlaybackPreparationLimit(count) }
    }

    /** Runs [block] in the view model's scope (the formatter reset, BellebexFormatterServerAction 1). */
    fun launchInScope(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }

    fun hideQr() {
        uiState.update { it.copy(isQrVisible = false) }
    }
}
