/*
 * Turns scroll updates into page requests: each emitted pair is checked against the end-of-list
 * threshold and then against the hasMore and isLoading flags of the row given at construction.
 * Exactly one of three paths then sends the request, chosen in order: the server catalog view
 * model, a LoadMoreCatalog event to the CatalogViewModel, or HomeViewModel.onLoadMore.
 */
package ui.catalog2

import androidx.lifecycle.viewModelScope
import app.discover.CatalogViewModel
import app.discover.LoadMoreCatalog
import app.home.HomeViewModel
import app.home.OnLoadMoreCatalog
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects (last visible index, total item count) pairs and requests the next
 * page of [row] once the last visible index comes within
 * [LOAD_MORE_THRESHOLD] items of the end.
 */
class LoadMoreCollector(
    val row: CatalogRow?,
    val serverViewModel: ServerCatalogViewModel?,
    val useCatalogViewModel: Boolean,
    val catalogViewModel: CatalogViewModel?,
    val homeViewModel: HomeViewModel
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        val lastVisibleIndex = value.first
        val totalCount = value.second
        if (totalCount <= 0) return

        // With 50 items the threshold is 40: index 39 returns, while 40 or later requests. With 10
        // items or fewer the threshold is 0 or less, so any index passes.
        val threshold = totalCount - LOAD_MORE_THRESHOLD
        if (lastVisibleIndex < threshold) return

        val row = this.row ?: return
        // These flags come from the row captured at construction, so they only change when a new
        // collector is built with an updated row.
        if (!row.hasMore || row.isLoading) return

        when {
            serverViewModel != null -> {
                val catalogRow = serverViewModel.catalogRow
                val current = catalogRow.value
                // The server view model's own current row is checked again. Its loading flag is
                // set before launch, and loadMore runs in viewModelScope, so the load keeps
                // running even if this collection stops.
                if (current != null && !current.isLoading && current.hasMore) {
                    serverViewModel.catalogRowState.value = current.copy(isLoading = true)
                    serverViewModel.viewModelScope.launch {
                        serverViewModel.loadMore()
                    }
                }
            }
            // This path is taken only when there is no server view model; if catalogViewModel is
            // null, nothing is requested.
            useCatalogViewModel -> {
                catalogViewModel?.onEvent(
                    LoadMoreCatalog(
                        catalogId = row.catalogId,
                        addonId = row.addonId,
                        type = row.apiType
                    )
                )
            }
            else -> {
                homeViewModel.onLoadMore(
                    OnLoadMoreCatalog(
                        catalogId = row.catalogId,
                        addonId = row.addonId,
                        type = row.apiType
                    )
                )
            }
        }
    }

    private companion object {
        const val LOAD_MORE_THRESHOLD = 10
    }
}
