package app.settings

import kotlinx.coroutines.CoroutineScope

internal class DisconnectTraktLambda(private val viewModel: ActionHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val handler = viewModel
        val state = handler.uiState
        // Polling is cancelled before the session is dropped, and the final state below also
        // clears isPolling.
        handler.pollJob?.cancel()
        var value: TraktUiState
        // Mark the screen busy while the session is being dropped.
        do {
            // Retry until compareAndSet succeeds, so an update that lands in between is kept
            // rather than overwritten.
            value = state.value
        } while (!state.compareAndSet(value, value.copy(isLoading = true, errorMessage = null)))
        // The disconnected state is published only after the stored session is cleared.
        handler.authDataStore.clear()
        do {
            value = state.value
        } while (!state.compareAndSet(value, value.copy(mode = TraktConnectionStatus.DISCONNECTED, isLoading = false, isPolling = false, username = null, statusMessage = handler.context.getString(com.sysalin.tv.R.string.trakt_status_disconnected))))
    }
}
