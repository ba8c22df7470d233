/*
 * Runs one phase of loading installed addons into a view model's UI state. Outside phases 0–3, it
 * sets the loading flag when no addons are held yet. It then collects the repository's
 * installed-addon flow into a StateFlowCollector.
 */
package app.catalog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

class ViewModelStateCollector(
    private val phase: Int,
    private val viewModel: AddonViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        when (phase) {
            // Phases 0-3 stand in left-out ViewModelStateCollectorPending.kt.
            0, 1, 2, 3 -> TODO("ViewModelStateCollector phase $phase: see ViewModelStateCollectorPending.kt")
            else -> {
                // A refresh with addons already present keeps them shown without setting the
                // loading flag.
                if (viewModel.uiState.value.installedAddons.isEmpty()) {
                    viewModel.uiState.update {
                        it.copy(isLoading = true)
                    }
                }
                // catch handles only errors from the repository flow. It clears loading and stores
                // the message, and the flow then completes, so run returns.
                viewModel.addonRepository.installedAddons.catch { error ->
                    viewModel.uiState.update {
                        it.copy(isLoading = false, error = error.message)
                    }
                }.collect(StateFlowCollector(viewModel, 4))
            }
        }
    }
}
