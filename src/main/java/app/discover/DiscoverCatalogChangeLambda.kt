/*
 * Runs as a suspend block that resets the discover catalog when the selection's query differs from
 * the last handled one, clearing cached state and scrolling every list to its start.
 */
package app.discover

import androidx.compose.runtime.MutableState
import app.list.items.LazyListState
import kotlinx.coroutines.CoroutineScope
import runtime.CounterState

class DiscoverCatalogChangeLambda(
    private val cache: MutableMap<*, *>,
    private val pager: CounterState,
    private val owner: CatalogViewModel,
    private val loader: LazyListState,
    private val rows: Map<*, LazyListState>,
    private val selection: MutableState<SearchUiState>,
    private val lastId: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentId = selection.value.query
        // An unchanged query exits here, so reruns keep caches and scroll positions intact.
        if (currentId == lastId.value) return
        lastId.value = currentId
        cache.clear()
        pager.setCount(0)
        owner.catalogRowsByKey.clear()
        loader.scrollToItem(0, 0)
        for (rowState in rows.values.toList()) {
            rowState.scrollToItem(0, 0)
        }
    }
}
