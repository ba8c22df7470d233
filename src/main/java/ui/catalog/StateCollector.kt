package ui.catalog

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pushes collected values into [EntityDetailViewModel]: mode 0 stores the selected ids,
 * any other mode stores the page size.
 */
class StateCollector(val viewModel: EntityDetailViewModel, val mode : Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when(mode) {
            // The cast checks only for a Set; element types are not verified at runtime.
            0 -> viewModel.selectedIds.value = value as Set<String>
            else -> viewModel.pageSize.value = (value as Number).toInt()
        }
    }

}
