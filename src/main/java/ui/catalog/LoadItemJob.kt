/*
 * Loads the next page of one rail as a coroutine in viewModelScope and merges it into the current
 * SuccessState. It does nothing unless the screen has loaded and the rail exists. On failure it
 * marks that rail as not loading with no more pages. In every case it removes entityName from
 * inFlightNames.
 */
package ui.catalog

import androidx.lifecycle.viewModelScope
import app.metadata.CatalogCategory
import app.metadata.CatalogSource
import app.settings.ListLambda
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal fun EntityDetailViewModel.invoke(category: CatalogCategory, source: CatalogSource, entityName: String) =  viewModelScope.launch{
    try {
        val data = resultState.value as? SuccessState ?: return@launch
        val target = data.data.rails.firstOrNull { it.category == category && it.source == source } ?: return@launch
        val settings = tmdbSettingsDataStore.settings.first()
        // A rail at page 1 fetches page 2.
        val nextPage = target.page + 1
        val pageData = tmdbMetadataService.fetchEntityRailPage(
            entityKind = entityKind,
            entityId = entityId,
            category = category,
            source = source,
            language = settings.language,
            page = nextPage
        )
        // Keeps the first item per id: ids 1, 2, 3 plus 3, 4 give 1, 2, 3, 4.
        val mergedItems = (target.items + pageData.items).distinctBy { it.id }
        val updatedData = EntityDetailViewModel.updateEntries( data.data,category , source,
            ListLambda(
                mergedItems,
                layoutPreferenceDataStore.posterApiPattern.first(),
                layoutPreferenceDataStore.posterApiScopes.first(),
                nextPage, pageData
            ) as (app.metadata.CatalogEntry) -> app.metadata.CatalogEntry
        )

        resultState.value = SuccessState(updatedData)

    } catch (e: Exception) {
        // Read again, so if the state is no longer a success, nothing changes.
        val data = resultState.value as? SuccessState ?: return@launch
        val updatedData = data.data.copy(
            rails = data.data.rails.map { entry ->
                if (entry.category == category && entry.source == source) {
                    entry.copy(loading = false, hasMore = false)
                } else {
                    entry
                }
            }
        )
        resultState.value = SuccessState(updatedData)
    } finally {
        inFlightNames.remove(entityName)
    }
}
