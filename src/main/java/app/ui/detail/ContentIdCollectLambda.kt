/*
 * Turns each content id into a flow and forwards everything that flow emits to the collector. Tag
 * 0 follows the repository's update stream, and any other tag follows the view model's UI state.
 * Both paths pass each upstream value to ProgressFlowLambda through transformLatest, which cancels
 * the running block when a newer value arrives.
 */
package app.ui.detail

import app.sync.ContentRepository2
import app.sync.ProgressFlowLambda
import app.sync.TransformingFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class ContentIdCollectLambda(
    @JvmField val tag: Int,
    @JvmField val viewModel: MetaDetailsViewModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A value that is not a String throws ClassCastException.
        val contentId = value as String
        when (tag) {
            0 -> {
                val repository = viewModel.repository as ContentRepository2
                val flow = repository.dataSource.updates.transformLatest(
                    ProgressFlowLambda(0, repository, contentId, null) as suspend FlowCollector<Any?>.(Any?) -> Unit
                )
                collector.emitAll(flow)
            }
            else -> {
                val viewModel = this.viewModel
                val stateFlow = viewModel.uiState
                // distinctUntilChanged drops consecutive equal values, so an unchanged state does
                // not restart the progress block.
                val flow = TransformingFlow(stateFlow, contentId, 6).distinctUntilChanged().transformLatest(
                    ProgressFlowLambda(3, viewModel, contentId, null) as suspend FlowCollector<Any?>.(Any?) -> Unit
                )
                collector.emitAll(flow)
            }
        }
    }
}
