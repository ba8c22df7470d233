package app.discover

import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

/**
 * Records the item names of a loaded catalog row while the query still matches and, when they change,
 * recomputes the fallback catalog items of the UI state.
 */
class CatalogRowCollector2(
    private val viewModel: CatalogViewModel,
    private val catalogId: String,
    private val cache: ConcurrentHashMap<Int, List<String>>,
    private val rowIndex: Int,
    private val slots: List<*>,
    private val filter: String,
) : FlowCollector<AddonResult> {
    override suspend fun emit(result: AddonResult) {
        // Results that arrive after the trimmed query stops matching the catalog id are dropped.
        if (result is CatalogSuccess && viewModel.uiState.value.query.trim() == catalogId) {
            val catalogItems = result.row.items.map { it.name }
            // put returns the old list. Lists compare element by element, so reloading the same
            // names skips the recompute.
            val previousItems = cache.put(rowIndex, catalogItems)
            if (previousItems != catalogItems) {
                val fallbackCatalog = CatalogViewModel.filterItems(
                    CatalogViewModel.collectCachedItems(viewModel, cache, slots.size), filter,
                )
                // An empty filtered result keeps the current catalogItems.
                if (fallbackCatalog.isNotEmpty()) {
                    viewModel.uiState.update { it.copy(catalogItems = fallbackCatalog) }
                }
            }
        }
    }
}
