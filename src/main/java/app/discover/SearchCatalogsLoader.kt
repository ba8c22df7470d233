/*
 * Searches every catalog of the installed addons for one query and writes progress into shared
 * view model state. load fetches the addons and builds a key from the query, the filter and the
 * catalog list. It returns early when that same search is still running or has already settled.
 * Otherwise it resets the view model's jobs, rows and counters, shows placeholder rows, launches
 * one loadCatalog job per catalog in the given scope and waits for all of them. A superseded run
 * is detected by comparing requestId and query with the view model's active values before the
 * error and settle writes.
 */
package app.discover

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.catalogRowStableKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Runs one search over the installed catalogs: loads the addons, fans out
 * one load job per catalog and settles the search state when they finish.
 * The per-query cache, in-flight job tracking and settle-state live in
 * [CatalogViewModel]; the loader works on them directly through
 * package-internal members.
 */
internal class SearchCatalogsLoader(
    private val viewModel: CatalogViewModel,
    private val requestId: Long,
    private val query: String,
    private val refresh: Boolean,
) {

    suspend fun load(scope: CoroutineScope) {
        val vm = viewModel
        // Cancellation is rethrown so a cancelled search ends quietly; any other addon failure
        // becomes an error message only while this request is still the active one.
        val addons = try {
            vm.loadAddons()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (requestId != vm.activeRequestId || query != vm.activeQuery) return
            vm.mutableUiState.update { it.copy(isSearching = false, error = e.message ?: vm.appContext.getString(R.string.search_error_load_addons_failed)) }
            return
        }

        // Loading the addons suspends, so a newer search may have started meanwhile; this check
        // stops before any shared state is touched.
        if (requestId != vm.activeRequestId || query != vm.activeQuery) return

        val sourceCatalogs = vm.pairAddonsWithCatalogs(addons)
        // Example: query "Star" with two catalogs gives "star|<filter>|k1|k2", where k1 and k2 are
        // their stable row keys, so a change in addons or filter yields a new key.
        val searchKey = buildString {
            append(query.lowercase())
            append("|")
            append(vm.activeFilter)
            append("|")
            append(sourceCatalogs.joinToString(separator = "|") { (addon, catalog) ->
                catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id)
            })
        }

        // A matching key is a duplicate only if that search settled or one of its jobs is still
        // active; a search whose jobs were all cancelled before settling runs again.
        val isSameRunningSearch = searchKey == vm.lastSearchKey &&
            (searchKey == vm.lastSettledKey || vm.jobs.any { it.isActive })
        if (isSameRunningSearch) {
            // On refresh of an unchanged search that already has loaded items, finalizeSearch runs
            // after 100 ms in viewModelScope rather than in the caller's scope.
            if (refresh && vm.catalogRowsByKey.values.any { it.items.isNotEmpty() }) {
                vm.viewModelScope.launch {
                    delay(100)
                    vm.finalizeSearch()
                }
            }
            return
        }

        vm.lastSearchKey = searchKey
        // Old jobs and the refresh job are cancelled and the row caches cleared before new rows
        // are registered, so rows from the previous search are not carried over.
        vm.jobs.forEach { it.cancel() }
        vm.jobs = emptyList()
        vm.refreshJob?.cancel()
        vm.catalogRowsByKey.clear()
        vm.registeredKeys.clear()
        vm.settled = false
        vm.pendingCount = 0

        vm.mutableUiState.update {
            it.copy(
                isSearching = true,
                error = null,
                installedAddons = addons
            )
        }

        // With no catalogs the search ends here with an error and an empty row list.
        if (sourceCatalogs.isEmpty()) {
            vm.mutableUiState.update {
                it.copy(
                    isSearching = false,
                    error = vm.appContext.getString(R.string.search_error_no_catalogs),
                    catalogRows = emptyList()
                )
            }
            return
        }

        sourceCatalogs.forEach { (addon, catalog) ->
            val key = catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id)
            // The contains check keeps one entry per key even if two catalogs produce the same
            // key.
            if (key !in vm.registeredKeys) {
                vm.registeredKeys.add(key)
            }
        }

        val placeholderRows = sourceCatalogs.map { (addon, catalog) ->
            val key = catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id)
            CatalogRow(
                addonId = addon.id,
                addonName = addon.displayName,
                addonBaseUrl = addon.baseUrl,
                catalogId = catalog.id,
                catalogName = catalog.name,
                type = ContentType.fromString(catalog.apiType),
                rawType = catalog.apiType,
                items = List(8) { index ->
                    MetaPreview(
                        id = "__placeholder_${key}_$index",
                        type = ContentType.fromString(catalog.apiType),
                        rawType = catalog.apiType,
                        name = " ",
                        poster = "placeholder://empty",
                        posterShape = PosterShape.POSTER,
                        background = null,
                        logo = null,
                        description = null,
                        releaseInfo = " ",
                        imdbRating = null,
                        genres = emptyList()
                    )
                },
                isLoading = true
            )
        }
        // Only show the placeholders while no real rows are on screen yet.
        vm.mutableUiState.update { currentState ->
            val isStillPlaceholderState = currentState.catalogRows.all { row ->
                row.items.firstOrNull()?.id?.startsWith("__placeholder_") == true
            }
            // An empty row list also counts as placeholder state, since all on an empty list is
            // true.
            if (isStillPlaceholderState) currentState.copy(catalogRows = placeholderRows) else currentState
        }

        val loadJobs = sourceCatalogs.map { (addon, catalog) ->
            scope.launch {
                vm.loadCatalog(
                    addon = addon,
                    catalog = catalog,
                    query = query,
                    requestId = requestId
                )
            }
        }
        // pendingCount starts at the number of launched jobs; keeping them in jobs lets a later
        // search cancel them.
        vm.pendingCount = loadJobs.size
        vm.jobs = loadJobs

        try {
            // finally runs even if this coroutine is cancelled during the join, but the search
            // settles only while request, query and trimmed submitted query still match.
            loadJobs.joinAll()
        } finally {
            if (
                requestId == vm.activeRequestId &&
                query == vm.activeQuery &&
                vm.uiState.value.submittedQuery.trim() == query
            ) {
                // Recording the settled key lets an identical later search return early at the
                // duplicate check.
                vm.lastSettledKey = searchKey
                vm.mutableUiState.update { it.copy(isSearching = false) }
                if (refresh && vm.catalogRowsByKey.values.any { it.items.isNotEmpty() }) {
                    vm.viewModelScope.launch {
                        delay(100)
                        vm.finalizeSearch()
                    }
                }
            }
        }
    }

}
