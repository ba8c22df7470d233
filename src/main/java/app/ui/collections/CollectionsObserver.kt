/*
 * Keeps a CatalogViewModel fed with collection updates for as long as observe suspends. One branch
 * forwards distinct catalog updates. The pro branch combines cloud collections, the screen UI
 * state and the selected list id, and hands each combination to onCloudUpdate.
 */
package app.ui.collections

import app.sync.WatchProgressRepository2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class CollectionsObserver(
    private val viewModel: CatalogViewModel,
    private val isPro: Boolean,
) {
    suspend fun observe() {
        if (!isPro) {
            viewModel.catalogs.updates.distinctUntilChanged().collect { result -> viewModel.onUpdate(result) }
        } else {
            // combine emits only after all three flows have emitted. collectLatest cancels an
            // onCloudUpdate call that is still running when a newer combination arrives.
            combine(
                (viewModel.repository as WatchProgressRepository2).observeCollections(),
                viewModel.screen.uiState,
                viewModel.selection.map { selection -> selection.listId }.distinctUntilChanged(),
            ) { collections, screenState, listId ->
                Triple(collections, screenState, listId)
            }.collectLatest { (collections, screenState, listId) ->
                viewModel.onCloudUpdate(collections, screenState, listId)
            }
        }
    }
}
