/*
 * Suspend block that collects one of the view model's flows, chosen by flag, for as long as the
 * calling scope stays active. collectLatest cancels the handler still running for an older value
 * when a newer one arrives.
 */
package app.ui.profile

import party.PartySyncLambda
import app.sync.CollectorLambda
import app.watch.WatchSyncLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest

class ProfileFlowCollector(
    private val viewModel: ProfileViewModel,
    private val flag: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Any flag other than 0 or 1 maps background requests through transformLatest first, so a
        // newer request also cancels the previous transform.
        when (flag) {
            0 -> viewModel.profilesFlow.collectLatest(
                PartySyncLambda(viewModel, null),
            )

            1 -> viewModel.selectedProfileFlow.collectLatest(
                ToggleSuspendLambda(viewModel, null, 0),
            )

            else -> viewModel.backgroundRequests
                .transformLatest(WatchSyncLambda(5, viewModel, null))
                .collectLatest(CollectorLambda(21, viewModel, null))
        }
    }
}
