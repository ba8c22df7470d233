/*
 * Keeps the server-connection screen state in a single state flow. That flow starts from the given
 * active server, with no discovery, switch or error. Discovery can be stopped and work can be
 * launched in viewModelScope, but both requests are ignored while a server switch is in progress.
 */
package app.sync4

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sysalin.tv.data.local.ServerConfigProvider
import com.sysalin.tv.domain.model.ServerConfiguration

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.auth.AuthManager
import app.restart.AppRestarter
// The discovery service is the discovery document's client.
import app.remote.discovery.ServerConfigClient as DiscoveryService

class ServerConnectionViewModel(
    private val discoveryService: DiscoveryService,
    internal val configurationStore: ServerConfigProvider,
    private val authManager: AuthManager,
    private val appRestarter: AppRestarter,
    private val context: Context,
    activeServer: ServerConfiguration
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        ServerConnectionUiState(
            activeServer = activeServer,
            isDiscovering = false,
            isSwitching = false,
            discoveredServer = null,
            error = null
        )
    )
    val uiState: StateFlow<ServerConnectionUiState> = _uiState.asStateFlow()
    /**
     * Same flow as uiState but writable by code in this module, so its updates reach uiState
     * collectors.
     */
    internal val mutableUiState: MutableStateFlow<ServerConnectionUiState> get() = _uiState

    /**
     * Cancelling this job is how discovery is stopped; null when no job is tracked.
     */
    private var discoveryJob: Job? = null

    fun stopDiscovery() {
        // While a switch is in progress this returns early, leaving the discovery job, its result
        // and the error untouched.
        if (_uiState.value.isSwitching) return
        discoveryJob?.cancel()
        discoveryJob = null
        // The discovered server and error are cleared with the flag, so a stopped discovery leaves
        // no stale result on screen.
        _uiState.update { it.copy(isDiscovering = false, discoveredServer = null, error = null) }
    }

    fun runWhenNotSwitching(function: () -> Unit) {
        // The switching check is made only at call time; once launched, the function still runs
        // even if a switch starts afterwards.
        if (_uiState.value.isSwitching) return
        viewModelScope.launch {
            function()
        }
    }

    /** runWhenNotSwitching for a function reference that returns a value (LibraryActionDispatcher 10). */
    @JvmName("runValueWhenNotSwitching") internal fun runWhenNotSwitching(function: kotlin.jvm.functions.Function0<Any?>): Unit = runWhenNotSwitching(fun() { function.invoke() })
}
