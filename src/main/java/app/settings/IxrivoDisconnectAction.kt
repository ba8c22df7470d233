/*
 * Stops polling, clears the stored session, runs a cache LoadAction on the IO dispatcher and then
 * shows a disconnected status with loading, polling and error cleared.
 */
package app.settings

import app.dispatch.LoadAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun ConfigViewModel.disconnectIxrivo() {
    pollJob?.cancel()
    val session = authStore
    session.updateIfMatching(null, session.currentState.toKey(), null)
    withContext(Dispatchers.IO, LoadAction(3, cacheRepository = cacheRepository))
    // The UI state changes only after the IO work returns.
    uiState.update { state ->
        state.copy(
            isLoading = false,
            isPolling = false,
            statusMessage = context.getString(com.sysalin.tv.R.string.ixrivo_status_disconnected),
            errorMessage = null
        )
    }
}
