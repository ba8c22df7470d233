package app.discover

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Runs one collector or task inside the given scope. The value of stage picks which one, and any
 * stage above 7 drains pending items.
 */
class DiscoverCollectorJob(
    val viewModel: CatalogViewModel,
    val stage: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (stage) {
            // Only a change of location reaches the handler. collectLatest cancels a handler still
            // running when a newer location arrives.
            1 -> viewModel.layoutPreferences.discoverLocation.distinctUntilChanged().collectLatest(LocationChangeHandler(viewModel))
            5 -> viewModel.addonRepository.addons.collectLatest { StateUpdateLambda(1, it, viewModel).run() }
            // Stages 0, 2 to 4, 6, 7 and the draining stage stand in left-out DiscoverCollectorJobPending.kt: they
            // need the watch progress's ActionHandler, discover filter flows the layout store lacks,
            // app.sync.CollectorLambda and the view model's initial load and pending queue, which are not in the build.
            else -> TODO("DiscoverCollectorJob stage $stage: see DiscoverCollectorJobPending.kt")
        }
    }
}
