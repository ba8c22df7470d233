/*
 * Forwards one view-model flow to the collector, chosen by caseId; savedValue is cast to a Pair of
 * content id and type for cases 0 and 1, and to a content id string otherwise.
 */
package app.ui.detail

import app.ixrivo.FilteredFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

// caseId picks which per-item flow is forwarded to the collector.
internal class ContentFlowLambda(
    private val caseId: Int,
    private val viewModel: MetaDetailsViewModel,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, savedValue: Any?) {
        // Any caseId other than 0 to 2 combines watched items for the active profile, this id's
        // progress and the de-duplicated in-library flag.
        when (caseId) {
            0 -> { val (contentId, contentType) = savedValue as Pair<String, String>; collector.emitAll(viewModel.library.observeMembership(contentId, contentType)) }
            1 -> { val (contentId, contentType) = savedValue as Pair<String, String>; collector.emitAll(viewModel.library.observeItemState(contentId, contentType)) }
            // When libraryFilter is "other" in any letter case, all progress is observed and
            // narrowed through FilteredFlow with contentId; otherwise only this id's progress is
            // observed.
            2 -> { val contentId = savedValue as String; collector.emitAll(if (viewModel.libraryFilter.equals("other", ignoreCase = true)) FilteredFlow(viewModel.progressOps.observeAllProgress(), viewModel, contentId) else viewModel.progressOps.observeProgress(contentId)) }
            else -> { val contentId = savedValue as String; collector.emitAll(combine(viewModel.watchedItems.observeWatchedItems(viewModel.watchedItems.profileManager.activeProfileId.value.toInt(), contentId), viewModel.progressOps.observeProgress(contentId), viewModel.selectionState.map { it.isInLibrary }.distinctUntilChanged(), WatchedSelectionCollector(viewModel)::invoke)) }
        }
    }
}
