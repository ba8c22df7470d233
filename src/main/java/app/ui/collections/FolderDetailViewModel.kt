package app.ui.collections

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.library.LibraryMetaSyncer
import app.metadata.TmdbCollectionSourceResolver
import app.trakt.lists.TraktListRepository
import app.ui.profile.LoadCollectionSource
import app.sync.CatalogRepository
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A collection folder's page (route folder_detail/{collectionId}/{folderId}): the folder of the
 * stored collection, an "all" tab (while the collection shows two sources or more) and one tab a source, named and
 * loaded by CollectionsLoadLambda; each addon catalog source loads through
 * app.sync.CatalogLoadLambda (with its genre as the extra argument). A source of an addon that isn't installed
 * ends with its error. A TMDB or Trakt source loads its first page through
 * LoadCollectionSource (kinds 1 and 2) and [tmdbCollectionSourceResolver] or [traktListRepository],
 * whose rows CatalogRowCollector puts into the tab at [loadingTabIndex]. Lowered callers name this
 * view model app.ui.collections.CatalogViewModel (the alias below). A title's long press opens
 * its poster options through [posterOptions].
 */
class FolderDetailViewModel(
    savedStateHandle: SavedStateHandle,
    val context: Context,
    val collectionsRepository: CollectionsStore,
    val addonRepository: AddonRepository,
    val prefs: LayoutPreferenceDataStore,
    val catalogPrefs: StreamBadgeSettingsDataStore,
    val catalogRepository: CatalogRepository,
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

    /** The same state under the name the collections load reads. */
    val state get() = uiState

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

    /**
     * The folder's tabs built and each source loaded through
     * CollectionsLoadLambda; the page stops loading once it returns (a missing folder included).
     */
    private suspend fun load() {
        CollectionsLoadLambda(this).invoke(viewModelScope)
        uiState.update { it.copy(isLoading = false) }
    }

    /** The tabs are in the state, before their sources load: the page shows them (a guess: the loader ends). */
    fun onTabsBuilt() {
        uiState.update { it.copy(isLoading = false) }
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

    companion object {
        /** The titles a TMDB or Trakt tab shows at most, as an addon tab's row (100). */
        private const val ROW_LIMIT = 100

        /** The catalog id of a TMDB [source]'s row, as TmdbCollectionSourceResolver gives its rows. */
        fun buildTmdbCollectionCatalogName(source: TmdbCollectionSource): String =
            "${source.sourceType.name.lowercase()}:${source.tmdbId ?: 0}:${source.mediaType.value}"

        /** The catalog id of a Trakt list [source]'s row, as TraktListRepository gives its rows. */
        fun buildTraktCollectionCatalogName(source: TraktCollectionSource): String =
            "list:${source.traktListId}:${source.mediaType.value}"
    }
}

typealias CatalogViewModel = FolderDetailViewModel
