package app.ui.collections

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.library.LibraryMetaSyncer
import app.metadata.TmdbCollectionSourceResolver
import app.poster.CatalogSourceType
import app.trakt.lists.TraktListRepository
import app.ui.profile.LoadCollectionSource
import app.sync.CatalogRepository
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A collection folder's page (route folder_detail/{collectionId}/{folderId}): the folder of the
 * stored collection, an "all" tab (while the collection shows one) and one tab a source, each addon catalog source loaded through the catalog
 * repository (with its genre as the extra argument). A source of an addon that isn't installed
 * ends with its error. A TMDB or Trakt source loads its first page through the first commit's
 * LoadCollectionSource (kinds 1 and 2) and [tmdbCollectionSourceResolver] or [traktListRepository],
 * whose rows CatalogRowCollector puts into the tab at [loadingTabIndex]. Lowered callers name this
 * view model app.ui.collections.CatalogViewModel (the alias below). A title's long press opens
 * its poster options through [posterOptions].
 */
class FolderDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val collectionsStore: CollectionsStore,
    private val addonRepository: AddonRepository,
    private val catalogRepository: CatalogRepository,
    val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    val traktListRepository: TraktListRepository,
    val posterOptions: LibraryMetaSyncer,
) : ViewModel() {
    val collectionId: String = savedStateHandle["collectionId"] ?: ""
    val folderId: String = savedStateHandle["folderId"] ?: ""

    val uiState = MutableStateFlow(
        FolderDetailUiState(
            null, "", FolderViewMode.TABBED_GRID, HomeLayout.MODERN, HomeImdbRatingsVisibility.SHOW_ALL, true, false, false,
            false, false, false, false, false, 0, false, true, FocusedPosterTrailerPlaybackTarget.HERO_MEDIA, false,
            126, 189, 12, emptyList(), 0, true, null, emptyMap(),
        )
    )

    /** The tab whose TMDB or Trakt source is loading; its collector writes there. */
    var loadingTabIndex = -1

    /** One TMDB or Trakt load at a time, so [loadingTabIndex] names the tab of the load running. */
    private val sourceLoads = Mutex()

    init {
        posterOptions.startObserving(viewModelScope)
        viewModelScope.launch { load() }
    }

    fun selectTab(index: Int) {
        uiState.update { it.copy(selectedTabIndex = index) }
    }

    private suspend fun load() {
        val collection = collectionsStore.collections.first().firstOrNull { it.id == collectionId }
        val folder = collection?.folders?.firstOrNull { it.id == folderId }
        if (folder == null) {
            uiState.update { it.copy(isLoading = false) }
            return
        }
        val addons = addonRepository.installedAddons.first()
        val tabs = folder.sources.map { source ->
            val catalog = (source as? AddonCatalogCollectionSource)?.let { s ->
                addons.firstOrNull { it.id == s.addonId }?.catalogs?.firstOrNull { it.id == s.catalogId && it.apiType == s.type }
            }
            FolderTab(label = catalog?.name ?: (source as? TmdbCollectionSource)?.title ?: (source as? TraktCollectionSource)?.title ?: folder.title, typeLabel = (source as? AddonCatalogCollectionSource)?.type.orEmpty(),
                rawType = (source as? AddonCatalogCollectionSource)?.type.orEmpty(), source = source,
                isLoading = source is AddonCatalogCollectionSource || source is TmdbCollectionSource || source is TraktCollectionSource)
        }
        // The collection's "all" tab (its editor's switch) comes first, over two sources or more:
        // every source's titles under its label.
        val allTab = if (collection.showAllTab && folder.sources.size >= 2) listOf(FolderTab(label = "", typeLabel = "", isLoading = false, isAllTab = true)) else emptyList()
        uiState.update {
            it.copy(folder = folder, collectionTitle = collection.title, viewMode = collection.viewMode, tabs = allTab + tabs, isLoading = false)
        }
        tabs.forEachIndexed { sourceIndex, tab ->
            val index = sourceIndex + allTab.size
            when (val source = tab.source) {
                is TmdbCollectionSource -> return@forEachIndexed loadTmdbSource(index, source, 1, false)
                is TraktCollectionSource -> return@forEachIndexed loadTraktSource(index, source, 1, false)
                else -> Unit
            }
            val source = tab.source as? AddonCatalogCollectionSource ?: return@forEachIndexed
            val addon = addons.firstOrNull { it.id == source.addonId }
            val result = addon?.let {
                @Suppress("UNCHECKED_CAST")
                catalogRepository.buildCatalogFlow(
                    it.baseUrl, it.id, it.name, source.catalogId, tab.label, source.type, 0, 100,
                    source.genre?.let { genre -> mapOf("genre" to genre) }.orEmpty(), false, CatalogSourceType.HOME,
                ).firstOrNull { r -> r is CatalogSuccess<*> || r is ErrorResult }
            }
            val row = (result as? CatalogSuccess<*>)?.data as? CatalogRow
            val error = if (row == null) (result as? ErrorResult)?.message ?: source.addonId else null
            uiState.update { state ->
                state.copy(tabs = state.tabs.mapIndexed { i, t -> if (i == index) t.copy(catalogRow = row, isLoading = false, error = error) else t })
            }
        }
    }

    /** Loads the next page of the TMDB or Trakt source of the tab at [tabIndex] after its titles. */
    fun loadMore(tabIndex: Int) {
        val tab = uiState.value.tabs.getOrNull(tabIndex) ?: return
        val page = (tab.catalogRow?.currentPage ?: 0) + 1
        viewModelScope.launch {
            when (val source = tab.source) {
                is TmdbCollectionSource -> loadTmdbSource(tabIndex, source, page, false)
                is TraktCollectionSource -> loadTraktSource(tabIndex, source, page, false)
                else -> Unit
            }
        }
    }

    /** Loads [page] of a TMDB [source] into the tab at [tabIndex] (LoadCollectionSource kind 1). */
    suspend fun loadTmdbSource(tabIndex: Int, source: TmdbCollectionSource, page: Int, forceRefresh: Boolean) = sourceLoads.withLock {
        loadingTabIndex = tabIndex
        LoadCollectionSource(1, this, page, ROW_LIMIT, forceRefresh, source).invokeSuspend()
    }

    /** Loads [page] of a Trakt list [source] into the tab at [tabIndex] (LoadCollectionSource kind 2). */
    suspend fun loadTraktSource(tabIndex: Int, source: TraktCollectionSource, page: Int, forceRefresh: Boolean) = sourceLoads.withLock {
        loadingTabIndex = tabIndex
        LoadCollectionSource(2, this, page, ROW_LIMIT, forceRefresh, source).invokeSuspend()
    }

    private companion object {
        /** The titles a TMDB or Trakt tab shows at most, as an addon tab's row (100). */
        const val ROW_LIMIT = 100
    }
}

typealias CatalogViewModel = FolderDetailViewModel
