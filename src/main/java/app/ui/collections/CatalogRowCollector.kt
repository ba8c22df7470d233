package app.ui.collections

import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts a TMDB ([kind] 0) or Trakt ([kind] 1) source's rows into the folder page's tab that
 * [viewModel] is loading: loading shows the tab's loader (or marks its row loading), a row its
 * titles (after the titles already shown unless [forceRefresh] or it loads its first page, as over a
 * follow-layout placeholder row; each title once, at most [limit],
 * more offered while the source has more and the limit allows), a failure its message.
 */
class CatalogRowCollector(
    val viewModel: CatalogViewModel,
    val limit: Int,
    val forceRefresh: Boolean,
    val kind: Int,
) : FlowCollector<AddonResult<CatalogRow>> {
    override suspend fun emit(value: AddonResult<CatalogRow>) {
        val index = viewModel.loadingTabIndex
        viewModel.uiState.update { state ->
            state.copy(tabs = state.tabs.mapIndexed { i, tab ->
                if (i != index) tab else when (value) {
                    // A tab that shows titles keeps them while a further page loads.
                    CatalogLoading -> tab.catalogRow?.let { tab.copy(catalogRow = it.copy(isLoading = true)) } ?: tab.copy(isLoading = true, error = null)
                    is ErrorResult -> tab.copy(catalogRow = tab.catalogRow?.copy(isLoading = false), isLoading = false, error = value.message)
                    is CatalogSuccess -> {
                        val shown = if (forceRefresh || tab.isLoading) emptyList() else tab.catalogRow?.items.orEmpty()
                        val items = (shown + value.data.items).distinctBy { it.id }.take(limit)
                        tab.copy(catalogRow = value.data.copy(items = items, hasMore = value.data.hasMore && items.size < limit), isLoading = false, error = null)
                    }
                }
            })
        }
    }
}
