package app.sync

import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.poster.CatalogSourceType
import app.ui.collections.CatalogViewModel
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Loads a folder page's addon catalog [source] into the tab at [tabIndex] (launched by
 * CollectionsLoadLambda once the tabs are built): the installed addon's catalog through the
 * catalog repository, in the source's genre; the tab shows its titles, or the failure's message
 * (the addon's id where the addon isn't installed).
 */
class CatalogLoadLambda(
    private val viewModel: CatalogViewModel,
    private val source: AddonCatalogCollectionSource,
    private val tabIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val label = viewModel.uiState.value.tabs.getOrNull(tabIndex)?.label.orEmpty()
        val addon = viewModel.addonRepository.installedAddons.first().firstOrNull { it.id == source.addonId }
        val result = addon?.let {
            viewModel.catalogRepository.buildCatalogFlow(
                it.baseUrl, it.id, it.name, source.catalogId, label, source.type, 0, 100,
                source.genre?.let { genre -> mapOf("genre" to genre) }.orEmpty(), false, CatalogSourceType.HOME,
            ).firstOrNull { r -> r is CatalogSuccess<*> || r is ErrorResult }
        }
        val row = (result as? CatalogSuccess<*>)?.data as? CatalogRow
        val error = if (row == null) (result as? ErrorResult)?.message ?: source.addonId else null
        viewModel.uiState.update { state ->
            state.copy(tabs = state.tabs.mapIndexed { i, t -> if (i == tabIndex) t.copy(catalogRow = row, isLoading = false, error = error) else t })
        }
    }
}
