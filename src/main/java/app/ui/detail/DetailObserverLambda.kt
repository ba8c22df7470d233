/*
 * Starts one of eight observers for the detail view model, chosen by variant, and each one keeps
 * collecting until the calling coroutine is cancelled. Variants 0 and 6 pass values to
 * StateUpdateCollector. Variants 1, 2 and 5 watch three ratings-visibility settings. Variants 3
 * and 4 follow contentId, and the last variant waits once and then flips a toggle.
 */
package app.ui.detail

import flows.CombineStateLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import repository.ContentRepository2
import app.ui.profile.ToggleSuspendLambda

class DetailObserverLambda(
    private val variant: Int,
    private val viewModel: MetaDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {                                      // index 0
                viewModel.settingsStore.detailSettings.collect(StateUpdateCollector(viewModel, 0))
            }
            1 -> {                                      // index 1
                val f = viewModel.settingsStore.primaryRatingsVisible.distinctUntilChanged()
                // distinctUntilChanged skips repeated settings values, and collectLatest cancels a
                // handler that is still running when a newer value arrives.
                f.collectLatest(RatingsVisibilityUpdater(0, null, viewModel))
            }
            2 -> {                                      // index 2
                val f = viewModel.settingsStore.secondaryRatingsVisible.distinctUntilChanged()
                f.collectLatest(RatingsVisibilityUpdater(1, null, viewModel))
            }
            3 -> {                                      // index 3
                // transformLatest restarts the per-id transform each time contentId changes, which
                // drops the work for the previous id.
                val f = viewModel.contentId.transformLatest(ContentIdCollectLambda(0, null, viewModel)).distinctUntilChanged()
                f.collectLatest(com.sysalin.tv.data.local.LocalStateCollector(5, viewModel, null))
            }
            4 -> {                                      // index 4
                val f = viewModel.contentId.transformLatest(ContentIdCollectLambda(1, null, viewModel)).distinctUntilChanged()
                f.collectLatest(ToggleSuspendLambda(viewModel, null, 2))
            }
            5 -> {                                      // index 5
                val f = viewModel.settingsStore.tertiaryRatingsVisible.distinctUntilChanged()
                f.collectLatest(RatingsVisibilityUpdater(2, null, viewModel))
            }
            6 -> {                                      // index 6
                // The cast throws ClassCastException unless the repository is a
                // ContentRepository2.
                val a = (viewModel.watchProgressRepository as ContentRepository2).observeContent()
                val b = viewModel.stateHolder.state
                val c = CombineStateLambda(3, 1, null)
                // combine emits only after both sources have emitted once, and then on every later
                // emission from either source.
                val f = combine(a, b, c).distinctUntilChanged()
                f.collect(StateUpdateCollector(viewModel, 1))
            }
            else -> {                                   // index 7
                delay(viewModel.toggleDelayMs)
                val vm = viewModel
                val cur = vm.toggleState
                // Passes the negated value together with the value read before the call; cur is
                // read once, so both arguments come from the same reading.
                vm.applyToggle(!cur, false, false, cur)
            }
        }
    }
}
