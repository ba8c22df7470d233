package app.discover

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.home.posterStatusKey
import app.library.LibraryMetaSyncer
import app.library2.LibraryViewModel
import app.sync.WatchProgressRepository2
import app.poster.CatalogSourceType
import app.sync.CatalogRepository
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.DiscoverSelectionStore
import app.dispatch.SemanticsLambda
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.nextCatalogSkip
import com.sysalin.tv.domain.model.legacyKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.catalogRowStableKey
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The search screen's view model and its discover panel's, which the discover tab shows on its own:
 * the addons' browsable catalogs, the selected type, catalog and genre, and the pages of the
 * selected catalog. A change of selection drops the results and loads the first page again; a
 * page of an earlier selection is dropped when it comes in.
 */
class CatalogViewModel(
    val appContext: Context,
    val installedAddonRepository: AddonRepository,
    private val catalogRepository: CatalogRepository,
    val layoutPreferences: LayoutPreferenceDataStore,
    val posterOptions: LibraryMetaSyncer,
    val discoverSelectionStore: DiscoverSelectionStore,
    /** The recent queries of the search (DelayedSearchLambda records and removes them). */
    val addonRepository: com.sysalin.tv.data.local.SearchHistoryDataStore,
    /** The layout settings the results follow: poster labels, the catalog's addon name and type, unreleased titles. */
    val catalogPrefs: StreamBadgeSettingsDataStore,
) : ViewModel() {

    val state = MutableStateFlow(
        SearchUiState(
            query = "", submittedQuery = "", isSearching = false, error = null, catalogRows = emptyList(),
            installedAddons = emptyList(), discoverLocation = DiscoverLocation.IN_SEARCH, discoverInitialized = false,
            discoverLoading = false, discoverLoadingMore = false, discoverCatalogs = emptyList(),
            selectedDiscoverType = "movie", selectedDiscoverCatalogKey = null, selectedDiscoverGenre = null,
            discoverResults = emptyList(), pendingDiscoverResults = emptyList(), discoverHasMore = false, discoverPage = 0,
            posterLabelsEnabled = true, catalogAddonNameEnabled = true, catalogTypeSuffixEnabled = true,
            posterCardWidthDp = 0, posterCardHeightDp = 0, posterCardCornerRadiusDp = 0,
            recentSearches = emptyList(), suggestions = emptyList(),
        ),
    )
    val uiState: StateFlow<SearchUiState> = state.asStateFlow()

    /**
     * Keys ("type:id") of the watched titles (movies watched to the end, series marked watched) and
     * of those in the library, as the poster options' stores hold them; null while unknown.
     */
    val watchedKeys: StateFlow<Set<String>?> = MutableStateFlow<Set<String>?>(null).also { keys ->
        val progress = posterOptions.watchProgressRepository as? WatchProgressRepository2
        if (progress != null) viewModelScope.launch {
            combine(progress.observeSet(), posterOptions.watchedSeriesStateHolder.watchedSeries) { movies, series ->
                movies.mapTo(HashSet()) { posterStatusKey(it, "movie") } + series.map { posterStatusKey(it, "series") }
            }.collect { keys.value = it }
        }
    }
    val libraryKeys: StateFlow<Set<String>?> = MutableStateFlow<Set<String>?>(null).also { keys ->
        viewModelScope.launch {
            posterOptions.libraryRepository.observeItems().collect { items ->
                keys.value = items.mapTo(HashSet()) { LibraryViewModel.libraryEntryOf(it).let { entry -> posterStatusKey(entry.id, entry.type) } }
            }
        }
    }

    /** The see-all screen's poster marks: titles in the library and watched titles. */
    val posterBadges: StateFlow<Set<String>?> get() = libraryKeys
    val posterProgress: StateFlow<Set<String>?> get() = watchedKeys

    /** The running page load; a new selection cancels it. */
    var loadJob: Job? = null

    /** The metas the addons gave, which a search result's opening takes its backdrop from (DiscoverRowLambda kind 0). */
    val metaRepository get() = posterOptions.metaRepository

    /** True once the catalogs were read for the current location. */
    var discoverLoaded = false

    /** Where the next page of the selected catalog starts. */
    private var nextSkip = 0

    /** Counts selections; a page of an earlier one is dropped. */
    private var requestToken = 0L

    private var addonsJob: Job? = null

    /** Titles not yet released stay out of the results (the layout settings' switch). */
    var hideUnreleased = false

    init {
        posterOptions.startObserving(viewModelScope)
        // The discover location (DiscoverCollectorJob stage 1) and the recent searches (stage 5).
        for (stage in intArrayOf(1, 5)) viewModelScope.launch(block = DiscoverCollectorJob(this, stage))
        viewModelScope.launch {
            combine(
                layoutPreferences.discoverLocation,
                layoutPreferences.posterCardWidthDp,
                layoutPreferences.posterCardHeightDp,
                layoutPreferences.posterCardCornerRadiusDp,
            ) { location, width, height, radius ->
                state.update {
                    it.copy(discoverLocation = location, posterCardWidthDp = width, posterCardHeightDp = height,
                        posterCardCornerRadiusDp = radius)
                }
            }.collect {}
        }
        viewModelScope.launch {
            combine(
                catalogPrefs.posterLabelsEnabled,
                catalogPrefs.catalogAddonNameEnabled,
                catalogPrefs.catalogTypeSuffixEnabled,
                catalogPrefs.hideUnreleasedContent,
            ) { labels, addonName, typeSuffix, hide ->
                state.update { it.copy(posterLabelsEnabled = labels, catalogAddonNameEnabled = addonName, catalogTypeSuffixEnabled = typeSuffix) }
                // A changed switch loads the shown catalog again under it.
                if (hide != hideUnreleased) {
                    hideUnreleased = hide
                    if (state.value.selectedDiscoverCatalogKey != null) reload()
                }
            }.collect {}
        }
    }

    /**
     * OFF drops the catalogs, the selection and the results; any other location reads the
     * catalogs of the installed addons (once) and follows their changes.
     */
    fun onDiscoverLocationChanged(location: DiscoverLocation) {
        if (location == DiscoverLocation.OFF) {
            // DiscoverCollectorJob stage 1 (LocationChangeHandler) drops the catalogs and the results.
            addonsJob?.cancel()
            addonsJob = null
            return
        }
        if (discoverLoaded) return
        discoverLoaded = true
        addonsJob = viewModelScope.launch {
            installedAddonRepository.installedAddons.collectLatest { onAddonsChanged(it) }
        }
    }

    private suspend fun onAddonsChanged(addons: List<Addon>) {
        val enabled = addons.filter { it.enabled }
        val catalogs = discoverCatalogsOf(enabled)
        val current = state.value
        // The first time, the catalog picked last (per profile) is selected again while an addon still offers it.
        val stored = if (current.discoverInitialized) null
            else discoverSelectionStore.readSelectedCatalog()?.let { key -> catalogs.firstOrNull { it.key == key } }
        val type = stored?.type ?: current.selectedDiscoverType.takeIf { t -> catalogs.any { it.type == t } }
            ?: catalogs.firstOrNull { it.type == "movie" }?.type ?: catalogs.firstOrNull()?.type ?: current.selectedDiscoverType
        val selected = stored?.key ?: current.selectedDiscoverCatalogKey?.takeIf { key -> catalogs.any { it.key == key && it.type == type } }
            ?: catalogs.firstOrNull { it.type == type }?.key
        val unchanged = catalogs == current.discoverCatalogs && selected == current.selectedDiscoverCatalogKey &&
            current.discoverInitialized
        state.update {
            it.copy(installedAddons = enabled, discoverCatalogs = catalogs, selectedDiscoverType = type,
                selectedDiscoverCatalogKey = selected, discoverInitialized = true)
        }
        if (!unchanged) reload()
    }

    /** The discover screen reports focus; the grid asks for the next page itself near its end. */
    fun onItemFocused(index: Int) {
        state.update { it.copy(discoverPage = maxOf(it.discoverPage, index)) }
    }

    /** A type: its first catalog, with no genre. */
    fun selectType(type: String) {
        if (type == state.value.selectedDiscoverType) return
        state.update { s ->
            s.copy(selectedDiscoverType = type, selectedDiscoverCatalogKey = s.discoverCatalogs.firstOrNull { it.type == type }?.key,
                selectedDiscoverGenre = null)
        }
        reload()
    }

    /** A catalog by key, with no genre. */
    fun selectCatalog(key: String) {
        if (key == state.value.selectedDiscoverCatalogKey) return
        state.update { it.copy(selectedDiscoverCatalogKey = key, selectedDiscoverGenre = null) }
        state.value.discoverCatalogs.firstOrNull { it.key == key }?.let { catalog ->
            viewModelScope.launch { SaveSelectedCatalogLambda(this@CatalogViewModel, catalog, 0).invoke(this) }
        }
        reload()
    }

    /** A genre of the selected catalog; "__default__" is the catalog without a genre. */
    fun selectGenre(genre: String) {
        val value = genre.takeIf { it != DEFAULT_GENRE }
        if (value == state.value.selectedDiscoverGenre) return
        state.update { it.copy(selectedDiscoverGenre = value) }
        reload()
    }

    /** Shows the results held back first; else loads the next page while there is one. */
    fun loadMore() {
        val current = state.value
        if (current.pendingDiscoverResults.isNotEmpty()) {
            state.update {
                it.copy(discoverResults = it.discoverResults + it.pendingDiscoverResults, pendingDiscoverResults = emptyList())
            }
            return
        }
        if (!current.discoverHasMore || current.discoverLoading || current.discoverLoadingMore) return
        loadPage(append = true)
    }

    /**
     * The see-all screen reached the end of a search row: its next page, with the row's extra
     * arguments, is appended (items it holds are not repeated); a failed page leaves it as it was.
     */
    fun loadMore(row: CatalogRow) {
        if (!row.hasMore || row.isLoading) return
        val key = row.legacyKey()
        state.update { s -> s.copy(catalogRows = s.catalogRows.map { if (it.legacyKey() == key) it.copy(isLoading = true) else it }) }
        viewModelScope.launch {
            val result = catalogRepository.buildCatalogFlow(
                row.addonBaseUrl, row.addonId, row.addonName, row.catalogId, row.catalogName, row.rawType,
                row.nextCatalogSkip(), row.skipStep, row.selectedExtraArgs, row.supportsSkip, CatalogSourceType.SEARCH,
            ).firstOrNull { it is CatalogSuccess<*> || it is ErrorResult }
            val page = (result as? CatalogSuccess<*>)?.data as? CatalogRow
            state.update { s ->
                s.copy(catalogRows = s.catalogRows.map { current ->
                    if (current.legacyKey() != key) current
                    else if (page == null) current.copy(isLoading = false)
                    else {
                        val known = current.items.mapTo(HashSet()) { it.id }
                        page.copy(items = current.items + page.items.filter { it.id !in known }, isLoading = false)
                    }
                })
            }
        }
    }

    /** The search's state, as SearchCatalogsLoader writes it. */
    val mutableUiState: MutableStateFlow<SearchUiState> get() = state

    /** The running search: its request id and query; a result of an earlier one is dropped. */
    var activeRequestId = 0L
    var activeQuery = ""

    /** The type the search is narrowed to; part of the search key. */
    var activeFilter: String? = null

    /** The key of the last search started and of the last one that settled. */
    var lastSearchKey: String? = null
    var lastSettledKey: String? = null

    /** The running catalog loads of the search, and a delayed publish of its rows. */
    var jobs: List<Job> = emptyList()
    var refreshJob: Job? = null

    /** The search's loaded rows by row key, and the keys in catalog order. */
    val catalogRowsByKey = HashMap<String, CatalogRow>()
    val registeredKeys = ArrayList<String>()

    /** True once every catalog of the search answered; [pendingCount] counts those that have not. */
    var settled = false
    var pendingCount = 0

    private var searchJob: Job? = null
    private var typingJob: Job? = null

    /** The events of the search and discover screens. */
    fun onEvent(event: CatalogEvent) {
        when (event) {
            // A new query is searched once typing pauses for 350 ms (DelayedSearchLambda mode 0).
            is QueryChanged -> {
                state.update { it.copy(query = event.query) }
                typingJob?.cancel()
                typingJob = viewModelScope.launch(block = DelayedSearchLambda(this, event.query, 0))
            }
            // The stored query goes (DelayedSearchLambda's removal); the recent searches follow the store.
            is RemoveRecentSearch -> viewModelScope.launch(block = DelayedSearchLambda(this, event.query, 4))
            is SelectDiscoverType -> selectType(event.type)
            is SelectDiscoverCatalog -> selectCatalog(event.catalogKey)
            is SelectDiscoverGenre -> selectGenre(event.genre)
            is LoadMoreCatalog -> state.value.catalogRows.firstOrNull {
                it.catalogId == event.catalogId && it.addonId == event.addonId && it.apiType == event.type
            }?.let(::loadMore)
        }
    }

    /** The enabled installed addons the search goes over. */
    suspend fun loadAddons(): List<Addon> = installedAddonRepository.installedAddons.first().filter { it.enabled }

    /** Each catalog of [addons] that takes a search query, once. */
    fun pairAddonsWithCatalogs(addons: List<Addon>): List<Pair<Addon, CatalogDescriptor>> =
        addons.flatMap { addon -> addon.catalogs.filter { it.supportsExtra("search") }.map { addon to it } }
            .distinctBy { (addon, catalog) -> catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id) }

    /**
     * Searches one catalog for [query]: its first page becomes the catalog's row, and the rows are
     * published again. A failure keeps the row out; it shows as the search's error while no row has items.
     */
    suspend fun loadCatalog(addon: Addon, catalog: CatalogDescriptor, query: String, requestId: Long) {
        val result = catalogRepository.buildCatalogFlow(
            addon.baseUrl, addon.id, addon.displayName, catalog.id, catalog.name, catalog.apiType, 0, catalog.skipStep(),
            mapOf("search" to query), catalog.supportsExtra("skip"), CatalogSourceType.SEARCH,
        ).firstOrNull { it is CatalogSuccess<*> || it is ErrorResult }
        if (requestId != activeRequestId) return
        val key = catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id)
        val row = (result as? CatalogSuccess<*>)?.data as? CatalogRow
        if (row != null) catalogRowsByKey[key] = row.copy(selectedExtraArgs = mapOf("search" to query))
        else catalogRowsByKey[key] = CatalogRow(addon.id, addon.displayName, addon.baseUrl, catalog.id, catalog.name,
            com.sysalin.tv.domain.model.ContentType.fromString(catalog.apiType), catalog.apiType)
        pendingCount = (pendingCount - 1).coerceAtLeast(0)
        settled = pendingCount == 0
        if (result is ErrorResult) lastError = result.message ?: appContext.getString(com.sysalin.tv.R.string.search_error_failed)
        finalizeSearch()
    }

    private var lastError: String? = null

    /**
     * Publishes the search's rows in catalog order: the answered rows with items, and the
     * placeholders of those still loading. Once all answered with no items, a failure shows.
     */
    fun finalizeSearch() {
        val rows = registeredKeys.mapNotNull { key ->
            catalogRowsByKey[key] ?: state.value.catalogRows.firstOrNull {
                catalogRowStableKey(it.addonId, it.addonBaseUrl, it.apiType, it.catalogId) == key && it.isLoading
            }
        }.filter { it.isLoading || it.items.isNotEmpty() }
        state.update { it.copy(catalogRows = rows, error = if (settled && rows.isEmpty()) lastError else null) }
    }

    /** The query was submitted (enter, or voice): it is searched at once and kept among the recent searches. */
    fun submitSearch() {
        val query = state.value.query
        typingJob?.cancel()
        startSearch(this, query, 2)
        if (query.trim().length >= 2) viewModelScope.launch(block = DelayedSearchLambda(this, query, 2))
    }

    /** A title of the search's results was opened: the query is kept among the recent searches (8 at most). */
    fun recordSearch() {
        val query = state.value.submittedQuery
        viewModelScope.launch(block = DelayedSearchLambda(this, query, 1))
    }

    /** Opens the long-press options of a title, from its catalog's addon. */
    fun showPosterOptions(item: DiscoverItem, catalog: DiscoverCatalog?) {
        posterOptions.showOptions(item.preview, catalog?.addonBaseUrl)
    }

    private fun reload() {
        nextSkip = 0
        state.update {
            it.copy(discoverResults = emptyList(), pendingDiscoverResults = emptyList(), discoverHasMore = false,
                discoverPage = 0, discoverLoadingMore = false)
        }
        loadPage(append = false)
    }

    private fun loadPage(append: Boolean) {
        val current = state.value
        val catalog = current.discoverCatalogs.firstOrNull { it.key == current.selectedDiscoverCatalogKey }
        loadJob?.cancel()
        if (catalog == null) {
            state.update { it.copy(discoverLoading = false, discoverLoadingMore = false) }
            return
        }
        val token = ++requestToken
        state.update { if (append) it.copy(discoverLoadingMore = true) else it.copy(discoverLoading = true) }
        val genre = current.selectedDiscoverGenre
        loadJob = viewModelScope.launch {
            val result = page(catalog, nextSkip, genre).firstOrNull { it is CatalogSuccess || it is ErrorResult }
            if (token != requestToken) return@launch
            val row = (result as? CatalogSuccess)?.data
            if (row != null) nextSkip = row.nextCatalogSkip().coerceAtLeast(nextSkip + row.items.size)
            state.update { s ->
                val known = s.discoverResults.mapTo(HashSet()) { it.id }
                val fresh = row?.items.orEmpty().filter { known.add(it.id) }
                // Titles not out yet go while hiding is on: the predicate app.dispatch.SemanticsLambda kind 4.
                @Suppress("UNCHECKED_CAST")
                val added = fresh.filterNot(SemanticsLambda(hideUnreleased, 4) as (MetaPreview) -> Boolean)
                s.copy(
                    discoverResults = s.discoverResults + added,
                    // A page that adds nothing new ends the catalog.
                    discoverHasMore = row != null && catalog.supportsSkip && row.hasMore && fresh.isNotEmpty(),
                    discoverLoading = false,
                    discoverLoadingMore = false,
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun page(catalog: DiscoverCatalog, skip: Int, genre: String?): Flow<AddonResult<CatalogRow>> =
        catalogRepository.buildCatalogFlow(
            catalog.addonBaseUrl, catalog.addonId, catalog.addonName, catalog.catalogId, catalog.catalogName, catalog.type,
            skip, catalog.skipStep, if (genre != null) mapOf("genre" to genre) else emptyMap(), catalog.supportsSkip,
            CatalogSourceType.SEARCH,
        ) as Flow<AddonResult<CatalogRow>>

    companion object {
        const val DEFAULT_GENRE = "__default__"

        /**
         * Searches the installed addons' catalogs for [query] (trimmed); a query shorter than two
         * characters clears the results. [mode] 2 is the search typing starts; any other mode
         * refreshes a search already shown.
         */
        fun startSearch(viewModel: CatalogViewModel, query: String, mode: Int) = with(viewModel) {
            val trimmed = query.trim()
            searchJob?.cancel()
            jobs.forEach { it.cancel() }
            if (trimmed.length < 2) {
                activeRequestId++
                activeQuery = trimmed
                lastSearchKey = null
                state.update { it.copy(submittedQuery = trimmed, isSearching = false, error = null, catalogRows = emptyList()) }
                return@with
            }
            val requestId = ++activeRequestId
            activeQuery = trimmed
            lastError = null
            state.update { it.copy(submittedQuery = trimmed) }
            searchJob = viewModelScope.launch { SearchCatalogsLoader(viewModel, requestId, trimmed, mode != 2).load(this) }
        }

        /** The catalogs of [addons] that can be browsed: those that need no search query or other required extra than a genre. */
        fun discoverCatalogsOf(addons: List<Addon>): List<DiscoverCatalog> = addons.flatMap { addon ->
            addon.catalogs
                .filter { catalog -> catalog.extraRequired.all { it == "genre" } }
                .map { catalog ->
                    DiscoverCatalog(
                        key = "${addon.id}:${catalog.apiType}:${catalog.id}",
                        addonId = addon.id,
                        addonName = addon.name,
                        addonBaseUrl = addon.baseUrl,
                        catalogId = catalog.id,
                        catalogName = catalog.name,
                        type = catalog.apiType,
                        genres = catalog.extra.firstOrNull { it.name == "genre" }?.options.orEmpty(),
                        supportsSkip = catalog.supportsExtra("skip"),
                        skipStep = catalog.skipStep(),
                    )
                }
        }.distinctBy { it.key }
    }
}
