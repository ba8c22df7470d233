/*
 * Stores each emitted sort mode on the view model and clears its caches on every emission after
 * the first. skipFirst is set to false on the first emission, so the starting value causes no
 * clear.
 */
package app.home

import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class SortModeCollector(
    val skipFirst: Ref.BooleanRef,
    val viewModel: HomeViewModel
) : FlowCollector<ContinueWatchingSortMode> {
    override suspend fun emit(value: ContinueWatchingSortMode) {
        val mode = value
        viewModel.sortMode = mode
        if (skipFirst.element) {
            skipFirst.element = false
        } else {
            HomeViewModel.clearCaches(viewModel)
        }
    }
}
