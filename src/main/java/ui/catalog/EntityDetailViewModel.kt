/*
 * Backs a screen browsing the titles of one network or company, taken from saved navigation
 * arguments. Creation starts the first-page load of all rails and, through StateCollector, mirrors
 * the selected ids and the layout value (stored as pageSize) into its own flows. resultState holds
 * the screen state, LoadingState then SuccessState or ErrorState. The page loader in
 * LoadItemJob.kt replaces it with a new SuccessState built through updateEntries.
 */
package ui.catalog

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.WatchProgressOps
import app.library.LibraryMetaSyncer
import app.metadata.CatalogCategory
import app.metadata.CatalogEntry
import app.metadata.CatalogSource
import app.metadata.EntityKind
import app.metadata.TmdbEntityBrowseData
import app.metadata.TmdbMetadataService
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.poster.CatalogSourceType
import app.privavia.IxrivoHelpers
import app.util.AppUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@HiltViewModel
class EntityDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val tmdbMetadataService: TmdbMetadataService,
    val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val watchProgressRepository: WatchProgressOps,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val posterOptions: LibraryMetaSyncer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The page loader removes an entity name from this set when its job ends, whatever the
     * outcome.
     */
    val inFlightNames = mutableSetOf<String>()

    /**
     * Case and surrounding spaces are ignored: " Network " becomes "network" and gives NETWORK;
     * any other value, or a missing argument, gives COMPANY.
     */
    val entityKind: EntityKind =
        if (savedStateHandle.get<String>("entityKind").orEmpty()
                .trim()
                .lowercase(java.util.Locale.US) == "network"
        ) {
            EntityKind.NETWORK
        } else {
            EntityKind.COMPANY
        }
    val entityId: Int = savedStateHandle.get<Int>("entityId") ?: 0
    val entityName: String = run {
        val raw = savedStateHandle.get<String>("entityName").orEmpty()
        // The argument arrives URL-encoded, so "A%20B" becomes "A B"; a malformed escape makes
        // decode throw and the raw text is kept.
        runCatching { java.net.URLDecoder.decode(raw, "UTF-8") }.getOrElse { raw }
    }
    private val sourceType: String = savedStateHandle.get<String>("sourceType").orEmpty()

    val selectedIds = kotlinx.coroutines.flow.MutableStateFlow<Set<String>>(emptySet())
    val selectedIdsFlow = selectedIds.asStateFlow()
    val watchedSeriesFlow = watchedSeriesStateHolder.flow

    val resultState : MutableStateFlow<ViewState>
    val resultStateFlow : StateFlow<ViewState>

    /**
     * Starts at 12 and is then overwritten by each value of layoutFlow.
     */
    val pageSize: MutableStateFlow<Int> = MutableStateFlow(12)
    val pageSizeFlow : StateFlow<Int> = pageSize.asStateFlow()
    companion object {
        // Swaps each rail matching both category and source for updater's result, keeps the rest,
        // and returns a copy rather than changing data.
        fun updateEntries(
            data: TmdbEntityBrowseData,
            category: CatalogCategory,
            source: CatalogSource,
            updater: (CatalogEntry) -> CatalogEntry
        ): TmdbEntityBrowseData =
            data.copy(rails = data.rails.map { if (it.category == category && it.source == source) updater(it) else it })
    }

    init {
        resultState = MutableStateFlow(LoadingState)
        resultStateFlow = resultState.asStateFlow()

        posterOptions.startObserving(viewModelScope)

        viewModelScope.launch { loadEntityBrowseData() }

        // Mode 0 of StateCollector copies each emitted set of ids into selectedIds.
        viewModelScope.launch {
                (watchProgressRepository as WatchProgressRepository2).observeSelectedIds()
                .collect ( StateCollector(this@EntityDetailViewModel,0) ) }

        viewModelScope.launch {
            // Any non-zero mode stores the value into pageSize as an Int.
            layoutPreferenceDataStore.layoutFlow.collect( StateCollector(this@EntityDetailViewModel,1)) }

       }

    /**
     * Loads the first page of every rail, the details screen's poster pattern applied; rails with
     * no titles are left out. A network lists shows only (TMDB's network filter applies to TV); a
     * company lists movies first, shows first when opened from a show ([sourceType] "tv" or
     * "series"). A failed load leaves an ErrorState.
     */
    private suspend fun loadEntityBrowseData() {
        resultState.value = LoadingState
        try {
            val language = tmdbSettingsDataStore.settings.first().language
            // The poster pattern, filtered to what is enabled for DETAILS under the saved scopes,
            // is applied to every rail's items.
            val pattern = AppUtils.filterEnabled(
                layoutPreferenceDataStore.posterApiPattern.first(), CatalogSourceType.DETAILS,
                layoutPreferenceDataStore.posterApiScopes.first()
            )
            // This order decides rail order: for example, a company opened with sourceType
            // "Series" gives TV then MOVIE.
            val categories = when {
                entityKind == EntityKind.NETWORK -> listOf(CatalogCategory.TV)
                sourceType.lowercase(java.util.Locale.US) in setOf("tv", "series") -> listOf(CatalogCategory.TV, CatalogCategory.MOVIE)
                else -> listOf(CatalogCategory.MOVIE, CatalogCategory.TV)
            }
            // One request per category and source, all running concurrently on the service's
            // dispatcher; awaitAll keeps category-then-source order, and one failure cancels the
            // rest and lands in the ErrorState branch.
            val rails = withContext(tmdbMetadataService.dispatcher) {
                coroutineScope {
                    categories.flatMap { category ->
                        CatalogSource.entries.map { source ->
                            async {
                                val page = tmdbMetadataService.fetchEntityRailPage(entityKind, entityId, category, source, language, 1)
                                CatalogEntry(category, source, IxrivoHelpers.applyPosterPatternToPreviews(pattern, page.items), 1, page.hasMore)
                            }
                        }
                    }.awaitAll()
                }
            }
            // Empty rails are dropped here, so SuccessState can hold fewer rails than requests
            // made, even none.
            resultState.value = SuccessState(TmdbEntityBrowseData(rails.filter { it.items.isNotEmpty() }))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling viewModelScope is not shown as an error.
            throw e
        } catch (e: Exception) {
            resultState.value = ErrorState(e.message ?: e.toString())
        }
    }
}
