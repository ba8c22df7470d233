package app.discover

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.mergeCatalogPage
import kotlinx.coroutines.flow.FlowCollector
import app.fetch.CatalogLoading
import result.CatalogResult
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult

// Merges a loaded catalog page into its row while the request is still current,
// or hands a failure back to the view model.
class CatalogPageCollector(
    private val requestToken: Long,
    private val viewModel: CatalogViewModel,
    private val catalogId: String,
    private val rowKey: String
) : FlowCollector<CatalogResult<CatalogRow>> {
    override suspend fun emit(value: CatalogResult<CatalogRow>) {
        when (value) {
            is CatalogSuccess -> {
                // A page for a token or catalog id that is no longer current is dropped unmerged.
                if (!viewModel.isCurrentRequest(requestToken, catalogId)) return
                val rows = viewModel.loadedPages
                // A row missing from loadedPages is not recreated, so its page is discarded.
                val row = rows[rowKey] ?: return
                rows[rowKey] = mergeCatalogPage(row, value.data)
                viewModel.updateCatalogRowsInState()
            }
            is ErrorResult -> CatalogViewModel.handleStreamResponse(requestToken, viewModel, rowKey, catalogId)
            // Loading emissions leave state unchanged.
            CatalogLoading -> Unit
        }
    }
}
