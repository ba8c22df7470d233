/*
 * Turns each auth state into host UI state, then adjusts the host-owned jobs: it may launch a
 * profile fetch into statusJob, refresh polling, or cancel statusJob.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.ixrivo.ConnectState
import app.ixrivo.IxrivoAuthState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Folds each IxrivoAuthState into host.uiState and starts or stops the related jobs.
 */
class ConnectionStateCollector(
    private val host: ConfigViewModel
) {
    suspend fun collect(value: IxrivoAuthState) {
        // isPolling stays true only while the state remains AWAITING_APPROVAL and was already
        // true; any other state clears it. With no pin session the code fields become null and the
        // interval defaults to 5.
        host.uiState.update { currentState ->
            currentState.copy(
                mode = value.resolveState(),
                credentialsConfigured = host.credentialsConfigured(),
                isPolling = value.resolveState() == ConnectState.AWAITING_APPROVAL && currentState.isPolling,
                username = value.username,
                userCode = value.pinSession?.getUserCode(),
                verificationUri = value.pinSession?.getVerificationUri(),
                expiresAtEpochMs = value.pinSession?.getExpiresAtEpochMs(),
                pollIntervalSeconds = value.pinSession?.getIntervalSeconds() ?: 5,
                errorMessage = value.error?.let { host.sourceLabel(it) }
            )
        }

        val statusActive = host.statusJob?.isActive == true || host.pollJob?.isActive == true
        // Fetches the profile once authenticated with a blank username, unless a status or poll
        // job is still active.
        if (value.isAuthenticated && value.username.isNullOrBlank() && !statusActive) {
            host.statusJob = host.viewModelScope.launch {
                host.fetchUserProfile()
            }
        }

        if (value.resolveState() == ConnectState.AWAITING_APPROVAL) {
            host.refreshPolling(false)
        } else if (value.resolveState() == ConnectState.DISCONNECTED) {
            // Clearing the field lets the next check treat no job as active.
            host.statusJob?.cancel()
            host.statusJob = null
        }
    }
}
