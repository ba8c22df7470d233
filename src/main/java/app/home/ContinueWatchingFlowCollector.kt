package app.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

internal class ContinueWatchingFlowCollector(
    private val viewModel: HomeViewModel,
) {
    /** Collects distinct sort mode values from the layout preferences with [SortModeCollector]. */
    suspend fun collectSortMode() {
        // Starts true and is handed to SortModeCollector, which keeps this same mutable flag
        // across every emission.
        val isFirstSortMode = Ref.BooleanRef().apply { element = true }
        viewModel.layoutPreferenceDataStore.sortMode
            .distinctUntilChanged()
            .collect(SortModeCollector(isFirstSortMode, viewModel))
    }
}
