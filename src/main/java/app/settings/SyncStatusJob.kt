/*
 * Suspend extensions on IxrivoSettingsViewModel that run the device login, poll for the token,
 * forward auth state changes and start a user sync, reporting progress through uiState. Each catch
 * block rethrows CancellationException, so cancelling the calling coroutine still stops the work.
 */
package app.settings

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import app.tracking.SyncTrigger
import com.sysalin.tv.R

// Polls for authorization; failures other than cancellation are ignored.
suspend fun IxrivoSettingsViewModel.pollForAuthorization() {
    try {
        authRepository.pollForToken(null, uiState.value.pollIntervalSeconds)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    } finally {
        // Cleared in finally, so the field is reset after success, failure and cancellation alike.
        pollJob = null
    }
}

suspend fun IxrivoSettingsViewModel.observeAuthState() {
    // collectLatest cancels a still-running onAuthStateChanged when a newer state arrives, and
    // this call stays suspended for as long as the flow is active.
    authRepository.authState.collectLatest { state ->
        onAuthStateChanged(state)
    }
}

suspend fun IxrivoSettingsViewModel.startDeviceLogin() {
    try {
        authRepository.requestDeviceCode()
        uiState.update {
            it.copy(statusMessage = context.getString(R.string.ixrivo_status_enter_code))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        uiState.update { it.copy(errorMessage = describeError(e)) }
    } finally {
        // Reset together with isLoading on every exit path, including cancellation.
        deviceCodeJob = null
        uiState.update { it.copy(isLoading = false) }
    }
}

suspend fun IxrivoSettingsViewModel.syncNow() {
    uiState.update {
        it.copy(
            isLoading = true,
            statusMessage = context.getString(R.string.ixrivo_status_syncing),
            errorMessage = null
        )
    }
    cacheRepository.sync(SyncTrigger.USER_INITIATED)
    // errorMessage is read after sync returns, and null is treated as success.
    val error = cacheRepository.syncState.value.errorMessage
    uiState.update {
        it.copy(
            isLoading = false,
            statusMessage = if (error == null) context.getString(R.string.ixrivo_status_synced) else null,
            errorMessage = error
        )
    }
}
