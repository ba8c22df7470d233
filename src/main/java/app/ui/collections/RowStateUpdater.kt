/*
 * Turns an eight-argument focus-change callback into a state update. It implements Function8, so
 * it can be passed wherever such a lambda is expected. The kind fixed at construction picks the
 * target, and the view model is cast on each call. A view model of the wrong type therefore fails
 * with a ClassCastException only when the callback first runs.
 */
package app.ui.collections

import androidx.lifecycle.ViewModel
import app.home.CatalogFocusState
import app.home.HomeViewModel
import app.home.launchHeroJob
import kotlin.jvm.functions.Function8

// kind 0 and 1 pick which focus state flow of the collection view model gets updated;
// any other kind forwards the focus change to the home view model.
class RowStateUpdater(
    private val viewModel: ViewModel,
    private val kind: Int
) : Function8<Int, Int, String?, Map<String, String>, Map<String, CatalogItemPosition>, Map<String, Float>, Int, Int, Unit> {
    override fun invoke(
        itemIndex: Int,
        rowIndex: Int,
        rowKey: String?,
        focusedItemKeyByRow: Map<String, String>,
        catalogRowScrollStates: Map<String, CatalogItemPosition>,
        catalogRowScrollAnchors: Map<String, Float>,
        rowOffset: Int,
        pendingRestore: Int
    ) {
        // Kinds 0 and 1 run the same steps and differ only in which flow they write.
        when (kind) {
            0 -> {
                val focusViewModel = viewModel as CollectionFocusViewModel
                // CatalogFocusState takes rowOffset and pendingRestore before the two scroll maps,
                // which is the reverse of the order invoke receives them in.
                val state = CatalogFocusState(
                    itemIndex,
                    rowIndex,
                    rowKey,
                    focusedItemKeyByRow,
                    rowOffset,
                    pendingRestore,
                    catalogRowScrollStates,
                    catalogRowScrollAnchors
                )
                val flow = focusViewModel.primaryFocusState
                // Writing only when the rebuilt state differs skips the assignment when focus
                // lands on the same item and row with unchanged maps.
                if (flow.value != state) {
                    flow.value = state
                }
            }
            1 -> {
                val focusViewModel = viewModel as CollectionFocusViewModel
                val state = CatalogFocusState(
                    itemIndex,
                    rowIndex,
                    rowKey,
                    focusedItemKeyByRow,
                    rowOffset,
                    pendingRestore,
                    catalogRowScrollStates,
                    catalogRowScrollAnchors
                )
                val flow = focusViewModel.secondaryFocusState
                if (flow.value != state) {
                    flow.value = state
                }
            }
            else -> {
                val homeViewModel = viewModel as HomeViewModel
                // updateFocusState takes the arguments in invoke's own order. The row key is then
                // stored as the active home key before it is passed to launchHeroJob.
                homeViewModel.updateFocusState(itemIndex, rowIndex, rowKey, focusedItemKeyByRow, catalogRowScrollStates, catalogRowScrollAnchors, rowOffset, pendingRestore)
                homeViewModel.activeHomeKey = rowKey
                homeViewModel.launchHeroJob(rowKey)
            }
        }
    }
}
