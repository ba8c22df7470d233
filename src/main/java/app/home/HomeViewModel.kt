package app.home

import android.content.Context
import androidx.lifecycle.ViewModel
import app.data.sync.AddonRepository
import app.sync.CatalogRepository
import app.sync5.CatalogSource
import app.ui.effects.PollLoop
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PagedFlowSource
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import kotlinx.coroutines.Job
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.delay
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import app.data.sync.LibraryEntryOps
import app.data.sync.LibraryEntryOps.Companion.upsertEntry
import app.library.toLibraryEntryInput
import app.library2.IndexedFlow
import app.library2.LibraryViewModel
import app.sync.MappedFlow
import app.sync.LibrarySyncRepository
import kotlinx.coroutines.flow.debounce
import com.sysalin.tv.data.local.CollectionsStore
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges

/**
 * The home feed's view model. Its row logic is in HomeCatalogStateKt and the collectors beside it;
 * this class holds the state they share. [lock] guards the row caches and the row order.
 */
class HomeViewModel : ViewModel() {
    val lock = Any()

    /** Rows by row key, as last loaded. */
    val rowCache = LinkedHashMap<String, CatalogRow>()

    /** Item id -> keys of the rows that hold it. */
    val rowOrderCache = HashMap<String, MutableSet<String>>()

    /** The shown order of row keys: catalog rows, then "collection_<id>" rows. */
    val rowList = ArrayList<String>()

    /** Capped copies of long rows, by legacy row key. */
    val scrollAnchors = HashMap<String, CachedRowEntry>()

    /** Catalog loads held back until the feed asks for them, by row key. */
    val pendingCatalogs = LinkedHashMap<String, Pair<Any?, Any?>>()

    /** Rows waiting to be shown, with their key first. */
    val pendingRowList = ArrayList<Pair<String, Any?>>()

    /** Row keys already requested in this load. */
    val requestedKeys: MutableSet<String> = HashSet()

    /** The running catalog load jobs. */
    val seenKeys = ArrayList<Job>()

    /** Catalog keys the user hid from home (catalog_order), in either key form; the state holds them. */
    var visibleKeys: Set<String>
        get() = _uiState.value.trackedIds
        set(value) = _uiState.update { it.copy(trackedIds = value) }

    /** The saved row order the user arranged. */
    var pendingRows: List<String> = emptyList()

    /** [pendingRows] under the name the catalog order's collector (HomeStateUpdateLambda) writes it by. */
    var rowOrder: List<String>
        get() = pendingRows
        set(value) { pendingRows = value }

    /** True while the saved order is merged with the addon order rather than put first. */
    var isPaused: Boolean = false

    /** The user's collections shown on home. */
    var rowsSnapshot2: List<Collection> = emptyList()

    /** The stable key of the row that has focus. */
    var activeHomeKey: String? = null

    /** How the Continue Watching row is sorted. */
    var sortMode: ContinueWatchingSortMode = ContinueWatchingSortMode.DEFAULT

    /** True while the Continue Watching row is shown and its previews may load. */
    var isInitialized: Boolean = false

    /** Keys of the previews being loaded now. */
    @JvmField val loadingKeys: MutableSet<String> = HashSet()

    /** The home screen's state; the row builders and collectors update it. */
    val _uiState = MutableStateFlow(HomeUiState())

    /** The same state under the name the collectors and actions use. */
    val homeStateFlow: MutableStateFlow<HomeUiState> get() = _uiState

    /** The same state under the name SetStateUpdater uses. */
    val _homeStateFlow: MutableStateFlow<HomeUiState> get() = _uiState

    /** The title the lists sheet is open for, and the sheet's saved changes; none in the local library. */
    var pendingLibraryEntry: LibraryEntryInput? = null
    var pendingListChanges: ListMembershipChanges? = null

    /** The watch progress the Continue Watching rows are built from. */
    lateinit var watchProgressRepository: WatchProgressRepository2

    /** The layout preferences: the Continue Watching sort mode and the home layout. */
    lateinit var layoutPreferenceDataStore: LayoutPreferenceDataStore

    /** Resolves the hero's trailer from its YouTube id. */
    lateinit var trailerService: app.content.TrailerService

    /** TMDB enrichment by type (FetchByTypeLambda). */
    lateinit var tmdbMetadataService: app.metadata.TmdbMetadataService

    /** The TMDB page's settings (HomeStateCollector kind 15) and TMDB's id lookups, for the modern hero's artwork. */
    lateinit var tmdbSettingsDataStore: com.sysalin.tv.data.local.TmdbSettingsDataStore
    lateinit var tmdbService: app.metadata.TmdbService

    /** The TMDB page's settings as last stored (HomeStateCollector kind 15, HomeStateUpdateLambda branch 4). */
    var tmdbSettings = com.sysalin.tv.domain.model.TmdbSettings()

    /** Set, TMDB counts as on for home whatever its switches say (HomeStateUpdateLambda branch 4); nothing sets it. */
    var suppressFocusUpdate = false

    /**
     * The previews TMDB enriched and those whose meta loaded, the previews cached by id, the last
     * preview error and the ids queued for a preview load; a TMDB language change forgets them all.
     */
    val visitedKeys: MutableSet<String> = HashSet()
    val loadedKeys: MutableSet<String> = HashSet()
    val previewCacheFlow = MutableStateFlow<Map<String, MetaPreview>>(emptyMap())
    val errorFlow = MutableStateFlow<String?>(null)
    val queueFlow = MutableStateFlow<Set<String>>(emptySet())

    /** TMDB's details of the Continue Watching titles, by "type:id" (ContinueWatchingEnricher). */
    val artCache = HashMap<String, app.metadata.TmdbEnrichment>()

    /** The episodes' ratings by (season, episode), the detail page's source (app.sync.IdMapper). */
    val episodeRatingsRepository by lazy { app.sync.IdMapper(tmdbMetadataService.api) }

    /** The Continue Watching enrichment cache, which the launcher channel publishes; ContinueWatchingCacheCoroutine fills it. */
    lateinit var cwEnrichmentCache: com.sysalin.tv.data.local.CwEnrichCache

    /** The profiles, as the watch progress follows them; a cache write is dropped once the active one changed. */
    val profileManager: app.profile.ProfileManager get() = watchProgressRepository.profileManager

    /** The Continue Watching days cap and the dismissed next-up keys. */
    lateinit var traktSettingsDataStore: com.sysalin.tv.data.local.TraktSettingsDataStore

    /** Whether the Continue Watching row is shown. */
    val homeExtras: Flow<Boolean> get() = layoutPreferenceDataStore.continueWatchingEnabled

    /** Resolves the empty-state texts the screen compares [HomeUiState.error] with. */
    var context: Context? = null

    /** The installed addons the home rows are built from. */
    var addonRepository: AddonRepository? = null

    /** The account's syncs: a finished one loads the rows again (SyncCollectorLambda). */
    lateinit var startupSyncService: app.sync2.StartupSyncService

    /** The titles' meta from their addons: the episodes after one watched to the end (SourceOption's next-up). */
    var metaRepository: app.sync.MetaRepository? = null

    /** Loads the catalog pages the rows show. */
    var catalogRepository: CatalogRepository? = null

    /** The library the poster dialog adds titles to and removes them from. */
    var libraryRepository: LibraryEntryOps? = null

    /** The poster options' steps that mark a series watched through its episodes and keep the watched-series set. */
    var posterActions: app.library.LibraryMetaSyncer? = null

    /** The user's collections; each shows on home as a row of its folders. */
    lateinit var collectionsDataStore: CollectionsStore

    /** The profile's catalog display settings: whether Continue Watching blurs unwatched episodes' thumbnails. */
    var catalogPrefKeys: com.sysalin.tv.data.local.StreamBadgeSettingsDataStore? = null

    /** The media servers' libraries as addons; the rows follow them with the installed addons. */
    var serverCatalog: CatalogSource? = null

    /** The enabled addons the rows were last built from. */
    var rowsSnapshot: List<Addon> = emptyList()

    /** Row keys whose catalogs feed the hero first. */
    var heroCatalogKeys: List<String> = emptyList()

    /** Ids of the Continue Watching items; the hero puts them first in a row. */
    val continueRows: List<String>
        get() = _uiState.value.continueWatchingItems.map {
            when (it) {
                is InProgressItem -> it.progress.contentId
                is NextUpEntry -> it.info.contentId
            }
        }

    /** Stamp of the current catalog load; results of an earlier one are dropped. */
    var catalogRequestStamp = 0L

    /** Catalog requests still running. */
    var activeRequests = 0

    /** Set while a load's catalogs load; CatalogRefreshCollector clears it once none is left. */
    var isLoadingCatalog = false

    /** Set once the short first wait of app.ui.effects.PollLoop has been taken. */
    var hasPendingLoad = false

    /** The message of the last catalog load that failed in the current load, if any. */
    var lastLoadError: String? = null

    private var syncJob: Job? = null

    /** Publishes the rows loaded so far after PollLoop's wait, replacing a publish still pending. */
    fun restartSyncJob() {
        syncJob?.cancel()
        syncJob = viewModelScope.launch { PollLoop(this@HomeViewModel).run() }
    }

    /** Every loaded catalog row, shown or not; the see-all screen finds its row here. */
    val rowsState = MutableStateFlow<List<CatalogRow>>(emptyList())

    /** The see-all screen's row is not loaded: its catalog loads, if an enabled addon has it. */
    fun requestCatalogRow(rowKey: String) {
        val (addon, catalog) = rowsSnapshot.firstNotNullOfOrNull { addon ->
            addon.catalogs.firstOrNull { catalogRowKey(addon.id, it.apiType, it.id) == rowKey }?.let { addon to it }
        } ?: return
        if (!requestedKeys.add(rowKey)) return
        activeRequests++
        loadCatalog(addon, catalog, catalogRequestStamp, append = false, refresh = false, force = false)
    }

    /** The see-all screen reached the end of a home row. */
    fun loadMoreCatalogItems(row: CatalogRow) = loadMoreRows(row.stableKey())

    /** The see-all grid (ui.catalog2.LoadMoreCollector) neared the end of the row of [event]'s catalog. */
    fun onLoadMore(event: OnLoadMoreCatalog) {
        rowsState.value.firstOrNull { it.catalogId == event.catalogId && it.addonId == event.addonId && it.apiType == event.type }
            ?.let(::loadMoreCatalogItems)
    }

    /** The home rows' saved focus; a fresh state means no focus is restored. */
    val catalogState = MutableStateFlow(CatalogFocusState())

    /** Counts the times Home was selected again; the screen scrolls back to its start on each. */
    val countFlow = MutableStateFlow(0)

    /** Starts the home screen over from its first row: the focused row is forgotten. */
    fun init() {
        activeHomeKey = null
    }

    /** The home screen's state, read-only. */
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /** The classic and modern layouts' saved focus (the same state as [catalogState]). */
    val focusState: StateFlow<CatalogFocusState> = catalogState

    /** The grid layout's saved focus. */
    val gridFocusState = MutableStateFlow(CatalogFocusState())

    /** Keys of the rows whose next page was asked for and has not come in yet. */
    val pendingRowsState = MutableStateFlow<Set<String>>(emptySet())

    /** The hero: its section of featured items and the item that has focus. */
    val heroState = MutableStateFlow(HomeHeroState())

    /** The hero item's trailer, the backdrop behind it and its formatted preview. */
    val heroTrailerState = MutableStateFlow<app.content.TrailerResult?>(null)

    private var heroTrailerJob: Job? = null
    private var heroRefreshJob: Job? = null
    val heroBackdropState = MutableStateFlow<String?>(null)
    val heroPreviewState = MutableStateFlow<HeroPreview?>(null)

    /** True once the layout preferences have been read and the first screen can be shown. */
    val isStartupComplete = MutableStateFlow(false)

    /** True while focus is on the last row of the feed. */
    val bottomBarVisible = MutableStateFlow(false)

    /** The first shown item of each catalog row and the focused item of each row, by row key. */
    val catalogRowScrollStates = HashMap<String, Int>()
    val catalogRowFocusedIndices = HashMap<String, Int>()

    /** The poster that has focus, with its library and watched marks. */
    val focusedPosterState = MutableStateFlow<FocusedPoster?>(null)

    /** The Continue Watching entry that has focus. */
    val focusedContinueWatching = MutableStateFlow<ContinueWatchingItem?>(null)

    /** Counts the screen's resumes (ui.catalog2.ResumeObserver kind 1 bumps it on each). */
    val resumeState = MutableStateFlow(ResumeState())

    /** The resume counter [resumeState] holds. */
    data class ResumeState(val resumeCount: Long = 0L)

    /** The catalog rows loaded so far, by row key; nothing is refreshed on a resume before one loaded. */
    val loadedCatalogs: Map<String, CatalogRow> get() = rowCache

    private var shown = false

    companion object {
        /** As many row items as the hero takes from catalogs (HomeRowsBuilder's limit). */
        private const val HERO_FALLBACK_ITEMS = 7

        /** The types the poster dialog counts as a series (renderHomeScreen's isSeriesType). */
        private val SERIES_TYPES = listOf("series", "tv", "anime")

        /** Loads the home rows again (SkipFirstCollector, on a later layout preference change). */
        fun reload(holder: HomeViewModel) = CatalogLoader.refresh(holder, 0)

        /** Clears the row caches of [viewModel], as SortModeCollector calls it. */
        fun clearCaches(viewModel: HomeViewModel) = viewModel.clearCaches()
    }

    /** A focused poster and its marks, as the layouts report them. */
    data class FocusedPoster(
        val expanded: Boolean,
        val item: MetaPreview?,
        val progress: Float?,
        val isInLibrary: Boolean,
        val isWatched: Boolean,
        val isFavorite: Boolean,
        val isInWatchlist: Boolean,
        val episodePoster: String?,
    )

    /**
     * Reads the layout preferences once the screen is first shown: the layout, the hero switch and
     * the poster size. The hero section follows the featured items while the hero is enabled.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun onHomeScreenShown() {
        if (shown) return
        shown = true
        // The PrivaVia settings (HomeStateCollector kind 6): with its hero switch on, each loaded row's titles get their ratings (launchHeroRow).
        if (::privaViaSettingsDataStore.isInitialized) viewModelScope.launch { HomeStateCollector(6, this@HomeViewModel)(this) }
        // The rows follow the enabled installed addons and the server libraries (HomeStateCollector kind 14).
        if (addonRepository != null) viewModelScope.launch { HomeStateCollector(14, this@HomeViewModel)(this) }
        viewModelScope.launch {
            _uiState.collect { state ->
                // The modern layout waits for a filled section whenever rows exist (renderHomeScreen's
                // heroReady): without featured items (no pinned hero catalog and no movie rows) or with
                // the hero off, the section follows the rows, so they still show.
                val featured = if (state.heroEnabled) state.featuredItems else emptyList()
                val items = featured.ifEmpty { state.catalogRows.flatMap { it.items }.take(HERO_FALLBACK_ITEMS) }
                heroState.update { it.copy(section = HomeHeroState.Section(items)) }
            }
        }
        // The titles the library holds (its current source's) mark their posters (watchlistMembership, the rows' star).
        libraryRepository?.let { repository ->
            viewModelScope.launch {
                repository.observeItems().collect { items ->
                    val keys = items.associate { item -> LibraryViewModel.libraryEntryOf(item).let { posterStatusKey(it.id, it.type) to true } }
                    _uiState.update { it.copy(watchlistMembership = keys) }
                }
            }
        }
        // The library's source (local or a list provider) decides what the poster dialog's library button does (kind 16).
        // The lists sheet follows the source's lists as they change (kind 17).
        if (libraryRepository is LibrarySyncRepository) for (kind in intArrayOf(16, 17)) viewModelScope.launch { HomeStateCollector(kind, this@HomeViewModel)(this) }
        // The collections take their place among the rows (HomeStateCollector kind 13).
        if (::collectionsDataStore.isInitialized) {
            _uiState.update { it.copy(collectionsEnabled = true) }
            viewModelScope.launch { HomeStateCollector(13, this@HomeViewModel)(this) }
        }
        // The account's sync events (SyncCollectorLambda kind 0), each handed to handleOneTimeSyncAction.
        if (::startupSyncService.isInitialized) viewModelScope.launch { SyncCollectorLambda(0, this@HomeViewModel)(this) }
        // The TMDB page's settings (HomeStateCollector kind 15): TMDB on for home, and its language.
        if (::tmdbSettingsDataStore.isInitialized) viewModelScope.launch { HomeStateCollector(15, this@HomeViewModel)(this) }
        if (!::layoutPreferenceDataStore.isInitialized) return
        val store = layoutPreferenceDataStore
        // The Continue Watching sort mode (SortModeCollector): a later change clears the row caches.
        viewModelScope.launch { ContinueWatchingFlowCollector(this@HomeViewModel).collectSortMode() }
        // The Continue Watching row (ScreenStateLambda case 0), while the row is enabled: a profile
        // that takes its progress from a tracking service shows that service's row; else the
        // active profile's latest entry per title, last watched first.
        if (::watchProgressRepository.isInitialized) {
            val progress = watchProgressRepository
            if (::traktSettingsDataStore.isInitialized) viewModelScope.launch { ScreenStateLambda(0, this@HomeViewModel).invoke(this) }
            // The poster dialog's watched mark of a movie follows the stored progress: a movie
            // watched to the end offers to mark it unwatched. Other titles keep the marks toggled here.
            viewModelScope.launch {
                progress.observeSet().collect { ids ->
                    val movies = ids.mapTo(HashSet()) { posterStatusKey(it, "movie") }
                    _uiState.update { state ->
                        state.copy(watchedKeys = state.watchedKeys.filterNotTo(HashSet()) { it.startsWith("movie:") } + movies)
                    }
                }
            }
        }
        // A series' mark follows the watched-series set, under each type key the dialog counts as a series.
        posterActions?.let { actions ->
            viewModelScope.launch {
                actions.watchedSeriesStateHolder.watchedSeries.collect { ids ->
                    val series = ids.flatMapTo(HashSet()) { id -> SERIES_TYPES.map { posterStatusKey(id, it) } }
                    _uiState.update { state ->
                        state.copy(watchedKeys = state.watchedKeys.filterNotTo(HashSet()) { key -> SERIES_TYPES.any { key.startsWith("$it:") } } + series)
                    }
                }
            }
        }
        // The stored row order (HomeStateCollector kind 12), the safety flush of a slow first load
        // (kind 8) and the Continue Watching switch (the last kind); catalog_order saves the order.
        for (kind in intArrayOf(8, 12, 18)) viewModelScope.launch { HomeStateCollector(kind, this@HomeViewModel)(this) }
        // A new set of rows hidden from home loads the rows again (SetStateUpdater; the first set is only stored).
        viewModelScope.launch {
            store.disabledCatalogs.map { it.toSet() }.distinctUntilChanged().collect(SetStateUpdater(kotlin.jvm.internal.Ref.BooleanRef().apply { element = true }, this@HomeViewModel))
        }
        viewModelScope.launch {
            combine(
                store.continueWatchingCardStyle,
                store.useEpisodeThumbnailsFlow,
                catalogPrefKeys?.blurUnwatchedEpisodes ?: flowOf(false),
            ) { style, thumbnails, blur -> Triple(style, thumbnails, blur) }
                .collect { (style, thumbnails, blur) ->
                    _uiState.update { it.copy(continueWatchingCardStyle = style, useEpisodeThumbnails = thumbnails, blurUnwatchedEpisodes = blur) }
                }
        }
        // Hiding unreleased titles (the layout settings' switch) rebuilds the rows, as the layout
        // branch of HomeStateUpdateLambda does on a changed setting.
        catalogPrefKeys?.let { prefs ->
            viewModelScope.launch {
                prefs.heroDescriptionAutoScrollEnabled.collect { enabled -> _uiState.update { it.copy(heroDescriptionAutoScrollEnabled = enabled) } }
            }
            viewModelScope.launch {
                prefs.hideUnreleasedContent.distinctUntilChanged().collect { hide ->
                    _uiState.update { it.copy(hideUnreleasedContent = hide) }
                    restartSyncJob()
                }
            }
        }
        // The custom poster pattern and the screens it applies to; while they include Continue Watching, the row
        // shows the pattern's posters (the poster input of ScreenStateLambda's catalog state: MappedFlow 28, IndexedFlow 1).
        viewModelScope.launch {
            combine(store.posterApiPattern, store.posterApiScopes, ::Pair).collect { (pattern, screens) ->
                _uiState.update {
                    it.copy(continueWatchingPosterEnabled = pattern.isNotBlank(), continueWatchingPosterSettings = pattern, posterCatalogScreens = screens)
                }
            }
        }
        viewModelScope.launch {
            IndexedFlow(MappedFlow(_uiState, 28).distinctUntilChanged(), 1).distinctUntilChanged().collect { overlay ->
                _uiState.update { it.copy(continueWatchingPosters = overlay as ContinueWatchingPosterOverlay) }
            }
        }
        viewModelScope.launch {
            store.modernSidebarEnabled.collect { enabled -> _uiState.update { it.copy(modernSidebarEnabled = enabled) } }
        }
        viewModelScope.launch {
            combine(
                store.selectedLayout,
                store.heroSectionEnabled,
                store.posterCardWidthDp,
                store.posterCardCornerRadiusDp,
                store.heroCatalogKeys,
            ) { layout, heroEnabled, width, radius, heroKeys ->
                heroCatalogKeys = heroKeys
                _uiState.update {
                    it.copy(
                        homeLayout = layout,
                        heroEnabled = heroEnabled,
                        posterCardWidthDp = width,
                        posterCardCornerRadiusDp = radius,
                        layoutReady = true,
                    )
                }
                isStartupComplete.value = true
            }.collect {}
        }
    }

    /**
     * Continue Watching's options (HomeActionHandler sends mark watched): marking watched stores
     * the entry's episode (or the movie) as watched to the end; removing drops the title's stored
     * progress (only the given episode for a next-up entry), there and on the tracking service that serves the profile's
     * progress, and dismisses a next-up entry, so the row leaves it out.
     */
    fun onEvent(event: HomeEvent) {
        if (!::watchProgressRepository.isInitialized) return
        val progress = watchProgressRepository
        when (event) {
            is OnMarkContinueWatchingWatched -> viewModelScope.launch {
                when (val item = event.item) {
                    is InProgressItem -> progress.markEpisodeWatched(item.progress.contentId, item.progress.season, item.progress.episode)
                    is NextUpEntry -> progress.markEpisodeWatched(item.info.contentId, item.info.season, item.info.episode)
                }
            }
            is OnRemoveContinueWatching -> viewModelScope.launch {
                // A next-up entry stays dismissed under its seed's key (the keys the row leaves out).
                val nextUp = _uiState.value.let { it.continueWatchingItems + it.nextUp }.firstOrNull {
                    event.isNextUp && it is NextUpEntry && it.info.contentId == event.contentId && it.info.season == event.season && it.info.episode == event.episode
                } as NextUpEntry?
                if (nextUp != null && ::traktSettingsDataStore.isInitialized) {
                    val key = traktSettingsDataStore.dismissedNextUpKey
                    traktSettingsDataStore.dataStore.edit { it[key] = it[key].orEmpty() + dismissedKey(nextUp.info) }
                }
                progress.localDao.removeWhere(progress.progressUpdates.value) {
                    it.contentId == event.contentId &&
                        (!event.isNextUp || ((event.season == null || it.season == event.season) && (event.episode == null || it.episode == event.episode)))
                }
                // A tracking service that serves the profile's progress takes its paused playbacks off too (the same entries).
                progress.progressState.first()?.removePlaybackProgress(event.contentId, event.season.takeIf { event.isNextUp }, event.episode.takeIf { event.isNextUp })
            }
        }
    }

    /**
     * When the rows were last reloaded on a resume (elapsed realtime). The home screen's resume
     * observer, ui.catalog2.ResumeObserver kind 1, counts each resume in [resumeState] and, once
     * rows have loaded, loads them again at most every 15 minutes ([refreshHomeCatalogs]).
     */
    var lastResumeRefreshAt = 0L

    /** Clears the error and loads the rows again from the addons they were built from. */
    /**
     * One event of [startupSyncService]: a finished sync ("synced"), which may have changed the addons,
     * the library and the watch progress, loads the rows again from the enabled addons (SyncCollectorLambda
     * kind 1); a failed one ("failed") keeps them.
     */
    fun handleOneTimeSyncAction(event: String) {
        if (event == "synced") viewModelScope.launch { SyncCollectorLambda(1, this@HomeViewModel)(this) }
    }

    fun retry() {
        _uiState.update { it.copy(error = null, isLoading = true) }
        resumeState.update { it.copy(resumeCount = it.resumeCount + 1L) }
        if (addonRepository != null) viewModelScope.launch { onAddonsChanged(rowsSnapshot, force = true) }
    }

    fun saveFocusState(state: CatalogFocusState) {
        catalogState.value = state
    }

    fun saveModernFocusState(state: CatalogFocusState) {
        catalogState.value = state
    }

    fun saveGridFocusState(state: CatalogFocusState) {
        gridFocusState.value = state
    }

    /** A row took focus: it becomes the active row; the bottom bar shows on the last row. */
    fun onRowFocused(rowKey: String) {
        activeHomeKey = rowKey
        bottomBarVisible.value = _uiState.value.catalogRows.lastOrNull()?.stableKey() == rowKey
    }

    fun onPosterFocused(catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview) {
        catalogRowFocusedIndices[catalogKey] = itemIndex
        catalogState.value = CatalogFocusState(catalogKey, itemIndex)
        onRowFocused(catalogKey)
    }

    fun onCatalogItemFocused(catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview) =
        onPosterFocused(catalogKey, rowIndex, itemIndex, item)

    fun onModernItemFocused(catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview) {
        onPosterFocused(catalogKey, rowIndex, itemIndex, item)
        onHeroItemFocused(item)
    }

    fun onModernRowFocused(catalogKey: String, rowIndex: Int, item: MetaPreview?) {
        onRowFocused(catalogKey)
        if (item != null) onHeroItemFocused(item)
    }

    /** The modern layout asks for the hero preview of an item before it takes focus. */
    fun onModernPreviewRequested(catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview) {
        heroPreviewState.value = heroPreviewOf(item)
    }

    fun onGridItemFocused(catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview) {
        catalogRowFocusedIndices[catalogKey] = itemIndex
        gridFocusState.value = CatalogFocusState(catalogKey, itemIndex)
    }

    fun onGridSectionFocused(sectionKey: String) {
        activeHomeKey = sectionKey
    }

    fun onGridHeaderFocused(catalogKey: String, rowIndex: Int, item: MetaPreview?) {
        activeHomeKey = catalogKey
        gridFocusState.value = CatalogFocusState(catalogKey, -1)
    }

    fun onContinueWatchingFocused(item: ContinueWatchingItem) {
        focusedContinueWatching.value = item
    }

    /** The hero shows the focused item: its backdrop, its trailer and its preview. */
    fun onHeroItemFocused(item: MetaPreview) {
        heroState.update { it.copy(focusedItem = item) }
        heroBackdropState.value = item.backdropUrl
        heroPreviewState.value = heroPreviewOf(item)
        loadHeroTrailer(item)
        // MetaPreviewRefresher: after 220 ms of focus the title's full meta and, with TMDB
        // on for home in the modern layout, its TMDB artwork fill the rows' copies and the hero. A new focus
        // cancels the last one's run (its cancelled fetch is queued again), so one run at a time lands.
        pendingSeriesId = item.id
        val allowFetch = _uiState.value.homeEnabled && _uiState.value.homeLayout == com.sysalin.tv.domain.model.HomeLayout.MODERN
        heroRefreshJob?.cancel()
        heroRefreshJob = viewModelScope.launch { MetaPreviewRefresher(this@HomeViewModel, item, true, allowFetch).run(this) }
    }

    /**
     * The focused title waiting out MetaPreviewRefresher's 220 ms; a title focused later replaces it,
     * so the earlier run does nothing.
     */
    var pendingSeriesId: String? = null

    /** The title whose preview MetaPreviewRefresher loads now. */
    val queryFlow = MutableStateFlow<String?>(null)
    fun setSelectedQuery(id: String?) {
        queryFlow.value = id
    }

    /** Titles whose ratings were asked once (enrichPreview), and titles never cached (no file adds one). */
    val failedKeys: MutableSet<String> = HashSet()
    val skippedKeys: MutableSet<String> = HashSet()

    /** PrivaVia's ratings (service 148), and the titles it had none for (MetaPreviewWork case 0; read by no file). */
    lateinit var privaViaRepository: app.sync.PrivaViaRepository

    /** The PrivaVia settings store (service 38) and the settings home last read from it (HomeStateCollector kind 6, HomeStateUpdateLambda branch 0). */
    lateinit var privaViaSettingsDataStore: com.sysalin.tv.data.local.PrivaViaSettingsDataStore
    var privaViaSettings: com.sysalin.tv.domain.model.PrivaViaSettings = com.sysalin.tv.domain.model.PrivaViaSettings()
    val retryKeys: MutableSet<String> = HashSet()

    /** The title's TMDB enrichment in the TMDB language: FetchByTypeLambda mode 0 for a movie, else 1. */
    suspend fun loadTmdbEnrichment(tmdbId: String, preview: MetaPreview): app.metadata.TmdbEnrichment? {
        val mode = if (preview.apiType.equals("movie", ignoreCase = true)) 0 else 1
        return FetchByTypeLambda(mode, this, tmdbId, tmdbSettings.language).fetch()
    }

    /**
     * The title's full meta, from the first enabled addon serving it: [ResolvedMeta]; NoOpTrigger.DEFAULT
     * when none serves it, NoOpTrigger.FALLBACK when the ask failed (asked again on a later focus).
     */
    suspend fun fetchPreviewMeta(preview: MetaPreview): MetaFetchResult? {
        val repository = metaRepository ?: return null
        val result = try {
            repository.streams(preview.apiType, preview.id, null).first { it !is CatalogLoading }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            return NoOpTrigger.FALLBACK
        }
        return if (result is CatalogSuccess<*>) ResolvedMeta(result.data as Meta) else NoOpTrigger.DEFAULT
    }

    fun addToQueue(id: String) {
        queueFlow.update { it + id }
    }

    fun cachePreview(preview: MetaPreview, id: String) {
        previewCacheFlow.update { it + (id to preview) }
    }

    /** Every row's copy of [id] takes what it lacks from [meta] (CatalogItemMerger). */
    fun updateCatalogWithMeta(id: String, meta: Meta) =
        updatePreview(id, false, CatalogItemMerger(meta, null, _uiState.value.continueWatchingItems))

    /** Every row's copy of [id] takes TMDB's artwork as the TMDB page's artwork switch says (TmdbItemMerger). */
    fun updateCatalogWithArtwork(id: String, enrichment: app.metadata.TmdbEnrichment) =
        updatePreview(id, true, TmdbItemMerger(this, tmdbSettings.useArtwork, enrichment))

    /** PrivaVia's ratings of [id]'s preview onto every row's copy: the MetaPreviewWork case 0. */
    suspend fun enrichPreview(id: String) {
        if (!::privaViaRepository.isInitialized) return
        val preview = findMetaPreview(id) ?: return
        MetaPreviewWork(0, this, preview).run()
    }

    /** The queued titles (addToQueue) not yet asked get their ratings. */
    suspend fun loadMissingRatingPreviews() {
        val queued = queueFlow.value
        queueFlow.update { it - queued }
        for (id in queued) if (failedKeys.add(id)) enrichPreview(id)
    }

    /**
     * [merge] applied to every row's copy of [id] and to the hero while it shows [id] (its backdrop too when
     * [artwork]; after a meta, the trailer the meta names when the hero's title named none); the rows are
     * published again.
     */
    internal fun updatePreview(id: String, artwork: Boolean, merge: (MetaPreview) -> MetaPreview) {
        synchronized(lock) {
            rowOrderCache[id]?.toList().orEmpty().forEach { rowKey ->
                val row = rowCache[rowKey] ?: return@forEach
                updateCatalogRow(rowKey, row.copy(items = row.items.map { if (it.id == id) merge(it) else it }))
            }
        }
        val hero = heroState.value.focusedItem
        if (hero?.id == id) {
            val preview = findMetaPreview(id) ?: merge(hero)
            if (artwork) heroBackdropState.value = preview.backdropUrl
            heroPreviewState.value = heroPreviewOf(preview)
            if (!artwork && hero.trailerYtIds.isEmpty() && preview.trailerYtIds.isNotEmpty()) loadHeroTrailer(preview)
        }
        restartSyncJob()
    }

    /**
     * The hero's trailer for [item]: while the layout's backdrop trailer is on and plays in the hero
     * media, its first YouTube trailer is resolved once focus has stayed on it for the backdrop
     * expand delay. A newly focused item drops the trailer of the last one at once.
     */
    private fun loadHeroTrailer(item: MetaPreview) {
        heroTrailerJob?.cancel()
        heroTrailerState.value = null
        val ytId = item.trailerYtIds.firstOrNull() ?: return
        val prefs = layoutPreferenceDataStore
        heroTrailerJob = viewModelScope.launch {
            if (!prefs.focusedPosterBackdropTrailerEnabled.first() ||
                prefs.focusedPosterTrailerPlaybackTarget.first() != FocusedPosterTrailerPlaybackTarget.HERO_MEDIA
            ) return@launch
            val muted = prefs.focusedPosterBackdropTrailerMuted.first()
            delay(prefs.focusedPosterBackdropExpandDelaySeconds.first() * 1000L)
            val trailer = trailerService.lookupUrl("https://www.youtube.com/watch?v=$ytId", item.name, null)
            _uiState.update { it.copy(heroTrailerMuted = muted) }
            heroTrailerState.value = trailer
        }
    }

    fun updateFocusedPoster(
        expanded: Boolean, item: MetaPreview?, progress: Float?, isInLibrary: Boolean, isWatched: Boolean,
        isFavorite: Boolean, isInWatchlist: Boolean, episodePoster: String?,
    ) {
        focusedPosterState.value =
            FocusedPoster(expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster)
    }

    fun updateModernFocusedPoster(
        expanded: Boolean, item: MetaPreview?, progress: Float?, isInLibrary: Boolean, isWatched: Boolean,
        isFavorite: Boolean, isInWatchlist: Boolean, episodePoster: String?,
    ) {
        updateFocusedPoster(expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster)
        if (item != null) heroBackdropState.value = episodePoster ?: item.backdropUrl
    }

    /** Asks for the next page of a row that has more; the key stays pending until the page is in. */
    fun loadMoreRows(rowKey: String) {
        val row = _uiState.value.catalogRows.firstOrNull { it.stableKey() == rowKey } ?: return
        if (!row.hasMore || row.isLoading || rowKey in pendingRowsState.value) return
        pendingRowsState.update { it + rowKey }
        viewModelScope.launch {
            try {
                loadNextPage(row)
            } finally {
                pendingRowsState.update { it - rowKey }
            }
        }
    }

    fun loadMoreGridRows(rowKey: String) = loadMoreRows(rowKey)

    /** The poster dialog opened: the item's mark follows whether the local library holds it. */
    fun onPosterOptionsOpened(item: MetaPreview) {
        focusedPosterState.update { it?.copy(item = item) }
        val repository = libraryRepository as? LibrarySyncRepository ?: return
        viewModelScope.launch {
            val member = repository.getMembership(item.toLibraryEntryInput("local")).listMembership["local"] == true
            val key = posterStatusKey(item.id, item.apiType)
            _uiState.update { it.copy(libraryMembership = it.libraryMembership + (key to member)) }
        }
    }

    /**
     * The poster dialog's library button: a local library toggles the item at once; any other
     * source opens the lists sheet for the item.
     */
    fun onPosterLibraryAction(item: MetaPreview, addonBaseUrl: String?, sourceMode: LibrarySourceMode) {
        val key = posterStatusKey(item.id, item.apiType)
        // As AddToLibraryAction: the screen's source or the live one being LOCAL toggles the local
        // library; the entry keeps the addon the poster's row came from.
        val local = sourceMode == LibrarySourceMode.LOCAL || _uiState.value.librarySourceMode == LibrarySourceMode.LOCAL
        // The local library toggles the stored item the same way (LibrarySyncRepository.updateMembership),
        // once: update runs its function again when the state changed meanwhile.
        if (local) libraryRepository?.let { repository ->
            viewModelScope.launch { repository.upsertEntry(item.toLibraryEntryInput("local").copy(addonBaseUrl = addonBaseUrl)) }
        }
        _uiState.update { state ->
            if (local) {
                val member = state.libraryMembership[key] == true
                state.copy(libraryMembership = state.libraryMembership + (key to !member))
            } else {
                state.copy(
                    showListPicker = true,
                    listPickerItem = item,
                    listPickerTitle = item.name,
                    listPickerSource = sourceMode.name.lowercase(),
                    listPickerMembership = emptyMap(),
                    listPickerPending = true,
                    listPickerError = null,
                )
            }
        }
        if (local) return
        // The sheet lists the source's lists, each marked as the title's membership of it says.
        val repository = libraryRepository as? LibrarySyncRepository ?: return
        val entry = item.toLibraryEntryInput(sourceMode.name.lowercase()).copy(addonBaseUrl = addonBaseUrl)
        pendingLibraryEntry = entry
        pendingListChanges = null
        viewModelScope.launch {
            // The membership is read first: it loads the source's lists, which the tabs then hold.
            val result = runCatching {
                val membership = repository.getMembership(entry).listMembership
                repository.listDetails.first().orEmpty().values.toList() to membership
            }
            if (pendingLibraryEntry !== entry) return@launch
            listPickerOpened = result.getOrNull()?.second.orEmpty()
            _uiState.update { state ->
                result.fold(
                    { (tabs, membership) -> state.copy(libraryListTabs = tabs, listPickerMembership = membership, listPickerPending = false) },
                    // A failure without a message shows the sheet's own (loadLibraryPickerState).
                    { state.copy(listPickerPending = false, listPickerError = it.message ?: context?.getString(R.string.home_poster_lists_error_load_failed)) },
                )
            }
        }
    }

    /** The membership the lists sheet opened with; lists left since then are confirmed before saving. */
    private var listPickerOpened: Map<String, Boolean> = emptyMap()

    /** Marks the item watched, or unwatched when it is; the key stays pending until saved. */
    fun togglePosterWatched(item: MetaPreview, isMovie: Boolean) {
        val key = posterStatusKey(item.id, item.apiType)
        val wasWatched = key in _uiState.value.watchedKeys
        _uiState.update { state ->
            val watched = if (key in state.watchedKeys) state.watchedKeys - key else state.watchedKeys + key
            state.copy(watchedKeys = watched, pendingWatchedKeys = state.pendingWatchedKeys + key)
        }
        if (isMovie && ::watchProgressRepository.isInitialized) {
            viewModelScope.launch {
                try {
                    // Marking unwatched drops the title's stored progress (ToggleWatchedCoroutine's watched branch).
                    if (wasWatched) watchProgressRepository.markUnwatched(item.id, null, emptyList())
                    else watchProgressRepository.markEpisodeWatched(item.id, null, null)
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed save takes the mark back.
                    _uiState.update { state -> state.copy(watchedKeys = if (wasWatched) state.watchedKeys + key else state.watchedKeys - key) }
                } finally {
                    _uiState.update { it.copy(pendingWatchedKeys = it.pendingWatchedKeys - key) }
                }
            }
        } else if (posterActions != null) {
            val actions = posterActions!!
            viewModelScope.launch {
                // As the library's poster options (ToggleWatchedCoroutine's series branch): every episode is stored
                // watched, or dropped, then the watched-series set; a failed save takes the mark back.
                runCatching {
                    if (wasWatched) actions.syncSeriesEpisodes(item) else actions.saveEpisodeProgress(item)
                    actions.watchedSeriesStateHolder.setWatched(if (wasWatched) emptySet() else setOf(item.id), setOf(item.id))
                }.onFailure {
                    _uiState.update { state -> state.copy(watchedKeys = if (wasWatched) state.watchedKeys + key else state.watchedKeys - key) }
                }
                _uiState.update { it.copy(pendingWatchedKeys = it.pendingWatchedKeys - key) }
            }
        } else {
            _uiState.update { it.copy(pendingWatchedKeys = it.pendingWatchedKeys - key) }
        }
    }

    /** Ticks or unticks a list in the lists sheet (HomeActionHandler kind 5). */
    fun toggleListMembership(tab: LibraryListTab) {
        HomeActionHandler(this, 5).invoke(tab.key)
    }

    /**
     * Saves the sheet: lists the item left are confirmed first; otherwise the membership is kept
     * and the sheet closes.
     */
    fun saveListMembership() {
        val state = _uiState.value
        val removed = state.libraryListTabs.filter {
            state.listPickerMembership[it.id] == false && listPickerOpened[it.id] == true
        }
        if (removed.isNotEmpty() && state.listRemovalTargets.isEmpty()) {
            _uiState.update { it.copy(listRemovalTargets = removed) }
            return
        }
        commitListMembership()
    }

    /** Closes the lists sheet, dropping its entry and changes (CatalogResetAction kind 1). */
    fun dismissListPicker() {
        CatalogResetAction(this, 1).invoke()
    }

    fun confirmListRemoval() {
        commitListMembership()
    }

    fun cancelListRemoval() {
        _uiState.update { it.copy(listRemovalTargets = emptyList()) }
    }

    /** Submits the sheet's membership through the library (CatalogResetAction kind 0). */
    private fun commitListMembership() {
        CatalogResetAction(this, 0).invoke()
    }

    /**
     * Saves [changes] for [entry] through the library: the local library and each list the title is in;
     * a refused save keeps the sheet with its error, a saved one closes it.
     */
    suspend fun submitLibraryChanges(entry: LibraryEntryInput, changes: ListMembershipChanges) {
        val repository = libraryRepository as? LibrarySyncRepository ?: return
        pendingListChanges = changes
        _uiState.update { it.copy(listPickerPending = true, listRemovalTargets = emptyList()) }
        val failure = runCatching { repository.applyMembershipChanges(entry, changes, emptySet()) }.exceptionOrNull()
        if (failure != null) {
            // A failure without a message shows the sheet's own (togglePosterListMembership).
            _uiState.update { it.copy(listPickerPending = false, listPickerError = failure.message ?: context?.getString(R.string.home_poster_lists_error_update_failed)) }
            return
        }
        pendingLibraryEntry = null
        pendingListChanges = null
        closeListPicker()
    }

    private fun closeListPicker() {
        _uiState.update { state ->
            val item = state.listPickerItem
            val inAny = state.listPickerMembership.values.any { it }
            val membership = if (item == null) state.libraryMembership
            else state.libraryMembership + (posterStatusKey(item.id, item.apiType) to inAny)
            state.copy(libraryMembership = membership, showListPicker = false, listPickerItem = null,
                listPickerPending = false, listRemovalTargets = emptyList())
        }
    }

    private fun heroPreviewOf(item: MetaPreview) = HeroPreview(
        logo = item.logo,
        description = item.description,
        contentTypeText = item.apiType,
        isSeries = item.apiType.equals("series", ignoreCase = true),
        yearText = item.releaseInfo,
        runtimeText = item.runtime,
        imdbRating = item.imdbRating?.let { String.format(java.util.Locale.US, "%.1f", it) },
        ageRating = null,
        status = item.status,
        releaseCountries = item.country,
        releaseCountryCode = null,
        genres = item.genres.take(3),
        poster = item.poster,
        backdrop = item.backdropUrl,
        imageUrl = item.backdropUrl ?: item.poster,
        privaViaRatings = item.privaViaRatings,
        privaViaRatingOrder = item.privaViaRatingOrder,
        frozenBackdropUrl = null,
        frozenLogoUrl = null,
        name = item.name,
    )
}

/**
 * Refreshes the catalog rows loaded so far (a resume's refresh): each one's first page is fetched
 * again through the CatalogRefreshCollector with refresh set, which keeps the shown
 * row and the pages loaded past its first, puts new head items before it and replaces it on any
 * other change; [mask] is the caller's lowered default-argument mask, every argument it covers
 * taking its default.
 */
fun refreshHomeCatalogs(viewModel: HomeViewModel, mask: Int) {
    if (viewModel.addonRepository == null) return
    val loaded = synchronized(viewModel.lock) { viewModel.rowCache.keys.toSet() }
    val stamp = viewModel.catalogRequestStamp
    for (addon in viewModel.rowsSnapshot) for (catalog in addon.catalogs) {
        if (viewModel.catalogRowKey(addon.id, catalog.apiType, catalog.id) !in loaded) continue
        viewModel.activeRequests++
        viewModel.isLoadingCatalog = true
        viewModel.loadCatalog(addon, catalog, stamp, append = false, refresh = true, force = false)
    }
}
