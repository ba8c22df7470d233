package app.dialogs

import kotlinx.coroutines.delay

/**
 * Success: dismisses after 3 s.
 * Error: dismisses after 5 s.
 */
internal class DelayedDismissal(
    private val viewModel: PluginViewModel,
    private val state: PluginUiState,
) {
    suspend fun dismissSuccess() {
        if (state.successMessage != null) {
            delay(3000)
            // If the calling coroutine is cancelled during delay, this clear is skipped.
            viewModel.onEvent(PluginActionSingleton.clearSuccess)  // clear action
        }
    }

    suspend fun dismissError() {
        if (state.errorMessage != null) {
            delay(5000)
            viewModel.onEvent(PluginActionSingleton.clearError)  // clear action
        }
    }
}
