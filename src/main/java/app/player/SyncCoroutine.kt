/*
 * Bundles five unrelated suspend jobs into one callable object. Each secondary constructor stores
 * its own inputs in nullable fields and fixes kind through the private constructor, and invoke
 * dispatches on kind to the matching private method. Only the fields set by the chosen constructor
 * are read, which is what keeps the !! reads from failing. Kind 0 loads a player preview in a
 * caller-supplied scope, 1 forwards a watch-party event, 2 runs one catalog search, 3 fetches a
 * person's detail, and 4 refreshes continue-watching progress.
 */
package app.player

import app.discover.CatalogViewModel
import app.discover.SearchResultCollector
import app.home.ContinueWatchingSync
import app.home.HomeViewModel
import app.metadata.TmdbMetadataService
import app.poster.CatalogSourceType
import app.sync.SyncTask
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PersonDetail
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import party.PartyEvent
import party.WatchPartyManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Suspend blocks for several screens; [kind] selects which block [invoke] runs.
 */
class SyncCoroutine private constructor(private val kind: Int) {

    /**
     * Ties every uiState change to one preview load: updates apply only while the state still
     * carries this id, so a newer request's state is left alone.
     */
    private var requestId = 0
    private var playerViewModel: PlayerViewModel? = null
    private var previewRequest: PreviewRequest? = null
    private var previewOptions: PreviewOptions? = null
    private var preview: MetaPreview? = null

    private var partyManager: WatchPartyManager? = null
    private var partyId: String? = null
    private var partyEvent: PartyEvent? = null

    private var catalogViewModel: CatalogViewModel? = null
    private var addon: Addon? = null
    private var catalog: CatalogDescriptor? = null
    private var query: String? = null
    private var results: ConcurrentHashMap<*, *>? = null
    /**
     * Passed unchanged, with results, catalogOrder and catalogKey, to the SearchResultCollector
     * that receives this search's output.
     */
    private var searchGeneration = 0
    private var catalogOrder: List<*>? = null
    private var catalogKey: String? = null

    private var metadataService: TmdbMetadataService? = null
    private var requestedLanguage: String? = null
    private var tmdbId = 0
    private var preferCrew: Boolean? = null

    private var homeViewModel: HomeViewModel? = null

    constructor(
        requestId: Int,
        previewRequest: PreviewRequest,
        previewOptions: PreviewOptions,
        playerViewModel: PlayerViewModel,
        preview: MetaPreview
    ) : this(0) {
        this.requestId = requestId
        this.previewRequest = previewRequest
        this.previewOptions = previewOptions
        this.playerViewModel = playerViewModel
        this.preview = preview
    }

    constructor(partyManager: WatchPartyManager, partyId: String, partyEvent: PartyEvent) : this(1) {
        this.partyManager = partyManager
        this.partyId = partyId
        this.partyEvent = partyEvent
    }

    constructor(
        catalogViewModel: CatalogViewModel,
        addon: Addon,
        catalog: CatalogDescriptor,
        query: String,
        results: ConcurrentHashMap<*, *>,
        searchGeneration: Int,
        catalogOrder: List<*>,
        catalogKey: String
    ) : this(2) {
        this.catalogViewModel = catalogViewModel
        this.addon = addon
        this.catalog = catalog
        this.query = query
        this.results = results
        this.searchGeneration = searchGeneration
        this.catalogOrder = catalogOrder
        this.catalogKey = catalogKey
    }

    constructor(metadataService: TmdbMetadataService, language: String, tmdbId: Int, preferCrew: Boolean?) : this(3) {
        this.metadataService = metadataService
        this.requestedLanguage = language
        this.tmdbId = tmdbId
        this.preferCrew = preferCrew
    }

    constructor(homeViewModel: HomeViewModel) : this(4) {
        this.homeViewModel = homeViewModel
    }

    /**
     * The argument must be a CoroutineScope for kind 0 and a List<WatchProgress> for kind 4, or
     * the cast throws ClassCastException; kinds 1 to 3 ignore it. Only kind 3 returns a value (the
     * PersonDetail); the others return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> loadPreview(arg as CoroutineScope)
        1 -> forwardPartyEvent()
        2 -> searchCatalog()
        3 -> loadPersonDetail()
        else -> refreshProgress(arg as List<WatchProgress>)
    }

    private suspend fun loadPreview(scope: CoroutineScope) {
        val viewModel = playerViewModel!!
        val uiState = viewModel.uiState
        uiState.update {
            if (it.requestId == requestId) it.copy(isLoading = viewModel.loadingIndicatorEnabled) else it
        }
        // Details and sync run concurrently as children of the caller's scope rather than one
        // after the other.
        val detailsJob = scope.launch {
            PreviewDetailsTask(requestId, previewRequest!!, previewOptions!!, viewModel, preview!!).invoke(this)
        }
        val syncJob = scope.launch { SyncTask(viewModel, requestId, 5).invoke(this) }
        // Both jobs are joined before isLoading is cleared, so the indicator stays on until the
        // slower of the two finishes.
        detailsJob.join()
        syncJob.join()
        uiState.update {
            if (it.requestId == requestId) it.copy(isLoading = false) else it
        }
    }

    private suspend fun forwardPartyEvent() {
        val manager = partyManager!!
        // Holding the manager's mutex keeps the active-party check, the refresh and the emit
        // together with respect to any other code that takes the same lock.
        manager.mutex.withLock {
            // Only forward events that belong to the party that is still active
            if (manager.uiState.value.activeParty?.id == partyId) {
                manager.refreshParty()
                // tryEmit does not suspend, so this call never waits on collectors while the lock
                // is held.
                manager.events.tryEmit(partyEvent!!)
            }
        }
    }

    private suspend fun searchCatalog() {
        val viewModel = catalogViewModel!!
        val addon = addon!!
        val catalog = catalog!!
        val query = query!!
        try {
            // Sends the query as the search extra and tags the request as a SEARCH source; each
            // emitted value goes to the collector.
            viewModel.catalogRepository.getCatalog(
                addon.baseUrl,
                addon.id,
                addon.displayName,
                catalog.id,
                catalog.name,
                catalog.apiType,
                0,
                100,
                mapOf("search" to query),
                false,
                CatalogSourceType.SEARCH
            ).collect(SearchResultCollector(viewModel, query, results!!, searchGeneration, catalogOrder!!, catalogKey!!))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the search really stops it. Any other
            // exception ends this catalog's search silently, with no result and no error reported.
            throw e
        } catch (e: Exception) {
        }
    }

    private suspend fun loadPersonDetail(): PersonDetail? =
        metadataService!!.getPersonDetail(tmdbId, requestedLanguage!!, preferCrew)

    /**
     * Refreshes entries one at a time in list order; an empty list does nothing.
     */
    private suspend fun refreshProgress(progressList: List<WatchProgress>) {
        val viewModel = homeViewModel!!
        for (progress in progressList) {
            ContinueWatchingSync.refresh(viewModel, progress, viewModel.watchProgressSource, null)
        }
    }
}
