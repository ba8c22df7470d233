/*
 * Signs out: cancels the poll job if one exists, clears stored credentials, then sets the UI state
 * to DISCONNECTED with loading, polling and both messages cleared.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class DisconnectLambda(val viewModel: ActionHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pollJob?.cancel()
        viewModel.authDataStore.clearCredentials()
        viewModel.uiState.update {
            it.copy(
                mode = ConnectionStatus.DISCONNECTED,
                isLoading = false,
                isPolling = false,
                statusMessage = null,
                errorMessage = null,
            )
        }
    }
}
