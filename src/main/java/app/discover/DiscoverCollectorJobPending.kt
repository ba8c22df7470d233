// Only a frame for stages 0, 2 to 4, 6, 7 and the draining stage of app.discover.DiscoverCollectorJob
// (DiscoverCollectorJob.kt) moved aside unchanged: they need classes and members that are not in the build (see
// leftout.txt); the function and when lines around them are only a frame.
package app.discover
import app.sync.ActionHandler
import app.sync.CollectorLambda
import app.async.AppHelpers
import com.sysalin.tv.data.local.SearchHistoryDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun DiscoverCollectorJob.invokePending() {
        when (stage) {
            0 -> viewModel.watchProgressRepository.observeProgress().collect(ActionHandler(viewModel, 8))
            2 -> {
                val p = viewModel.layoutPreferences
                // Nothing is emitted until each of the five flows has emitted once. The five
                // values travel as nested Pairs.
                kotlinx.coroutines.flow.combine(
                    p.discoverTypes, p.enabledTypes, p.hiddenTypes, p.minRating, p.sortOrder,
                ) { discoverTypes, enabledTypes, hiddenTypes, minRating, sortOrder ->
                    discoverTypes to (enabledTypes to (hiddenTypes to (minRating to sortOrder)))
                }.collectLatest(StateUpdateLambda(viewModel, null, 0))
            }
            3 -> viewModel.layoutPreferences.discoverFlag.collectLatest(FlagUpdateLambda(viewModel, null, 1))
            4 -> viewModel.layoutPreferences.discoverOptionFlag.collectLatest(FlagUpdateLambda(viewModel, null, 2))
            6 -> {
                val addonRepository = viewModel.addonRepository
                AppHelpers.runInTransaction(SearchHistoryDataStore.databaseOf(addonRepository), CollectorLambda(16, addonRepository, null))
            }
            7 -> CatalogViewModel.loadInitial(viewModel)
            else -> {
                // First pass drains at once; later passes back off longer the more retries have happened.
                if (!viewModel.collectorStarted && viewModel.pendingItems.isNotEmpty()) {
                    // The flag is set before draining, so only the first pass with pending items
                    // skips the delay.
                    viewModel.collectorStarted = true
                    CatalogViewModel.drainPending(viewModel)
                    return
                }
                val retry = viewModel.retryCount
                // With retry 0 the wait is 90 ms, with 1 to 5 it is 140 ms, and from 6 on it is
                // 220 ms.
                val delayMs = if (retry > 5) 220L else if (retry > 0) 140L else 90L
                kotlinx.coroutines.delay(delayMs)
                CatalogViewModel.drainPending(viewModel)
            }
        }
}
