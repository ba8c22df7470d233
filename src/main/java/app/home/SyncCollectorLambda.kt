package app.home

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched for [HomeViewModel].
 *
 * Variants:
 *   kind=0 → collects the startup sync service's events and hands each one to the view model
 *   any other kind → reloads the catalog rows from the current rows snapshot
 */
class SyncCollectorLambda(
    private val kind: Int,
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument goes unused, and the work runs in the caller's coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        invokeSuspend()
    }

    private suspend fun invokeSuspend() {
        when (kind) {
            0 -> {
                // The shared flow never completes, so this collects for as long as the coroutine runs.
                viewModel.startupSyncService.syncEvents.collect {
                    // Events are handled one at a time, so a slow handler delays collection of the
                    // next event.
                    viewModel.handleOneTimeSyncAction(it)
                }
            }
            else -> {
                CatalogLoader.loadRows(viewModel, viewModel.rowsSnapshot, true)
            }
        }
    }
}
