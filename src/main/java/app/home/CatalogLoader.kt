package app.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Publishes the home rows: the loaded catalog rows in the row order (less the titles not yet
 * released while the layout setting hides them), and the hero items taken from them.
 */
object CatalogLoader {
    /** Loads the rows of [addons] again; with [refresh] the catalogs are fetched anew, as on a changed set of addons. */
    fun loadRows(viewModel: HomeViewModel, addons: List<com.sysalin.tv.domain.model.Addon>, refresh: Boolean) {
        viewModel.onAddonsChanged(addons, force = refresh)
    }

    /**
     * Loads the rows again from the addons they were built from (a changed set of hidden catalogs);
     * [mask] is the caller's lowered default-argument mask, every argument it covers taking its default.
     */
    fun refresh(viewModel: HomeViewModel, mask: Int) {
        if (viewModel.addonRepository == null) return
        viewModel.viewModelScope.launch { viewModel.onAddonsChanged(viewModel.rowsSnapshot, force = true) }
    }

    fun load(viewModel: HomeViewModel) {
        val (keys, rows) = synchronized(viewModel.lock) { viewModel.rowList.toList() to viewModel.rowCache.toMap() }
        val state = viewModel._uiState.value
        val result = HomeRowsBuilder(
            keys, state.hideUnreleasedContent, viewModel.heroCatalogKeys, viewModel, rows, emptyMap(), state.homeLayout,
        ).build()
        val shown = result.displayRows.filter { it.items.isNotEmpty() }
        viewModel.rowsState.value = rows.values.toList()
        viewModel._uiState.update {
            it.copy(
                catalogRows = shown,
                // The collection rows in the row order, less those hidden from home.
                collectionRows = keys.filter { key -> key.startsWith("collection_") && key !in viewModel.visibleKeys }
                    .mapNotNull { key -> viewModel.rowsSnapshot2.firstOrNull { "collection_" + it.id == key } },
                featuredItems = result.heroItems,
                isLoading = shown.isEmpty() && viewModel.activeRequests > 0,
                // Once every request is done with no row shown, a failed load shows its message.
                error = if (shown.isNotEmpty()) null
                else it.error ?: viewModel.lastLoadError.takeIf { viewModel.activeRequests == 0 },
            )
        }
    }
}
