package app.catalog

import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Folds what [ViewModelStateCollector] collects into the addon screen's state; its installed-addons
 * phase: each list the store emits becomes the screen's list and ends the loading.
 */
class StateFlowCollector(
    private val viewModel: AddonViewModel,
    private val phase: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // The settings and config server phases (0-3) carry no addon list and have no field of this state.
        if (phase in 0..3) return
        viewModel.uiState.update { it.copy(isLoading = false, installedAddons = value as List<Addon>) }
    }
}
