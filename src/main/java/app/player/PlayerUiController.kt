package app.player

import app.content.TrailerService
import app.sync.SyncTask
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The post-play screen's state (PlayerViewModel.postPlay): once a title plays to its end, the titles like it
 * ([loader], set by PlayerViewModel2 over HeroViewModel's More like this), one shown at a time, and its trailer: with
 * [trailersEnabled], the shown title's full meta is loaded by the SyncTask kind 6 ([loadItem] through
 * [metaLoader], kept in [resolvedItems] by index by [onItemLoaded]; [afterItemLoaded] then looks up its trailer by
 * SyncTask kind 5, which hands the result to [updateItem] and resumes a trailer asked for while it loaded
 * ([pendingPlayback]). Offers nothing while no title is listed or loading.
 */
class PlayerUiController(private val scope: CoroutineScope) {
    val mutableUiState = MutableStateFlow(SkipMarkerState())
    val state: StateFlow<SkipMarkerState> = mutableUiState.asStateFlow()
    var loader: (suspend (Meta) -> List<MetaPreview>)? = null
    var metaLoader: (suspend (MetaPreview) -> Meta?)? = null
    var trailerService: TrailerService? = null
    var trailersEnabled = false
    val resolvedItems = ConcurrentHashMap<Int, Meta>()
    var pendingPlayback: Int? = null
    private var previews: List<MetaPreview> = emptyList()
    private var loadJob: Job? = null
    private val trailerJobs = HashMap<Int, Job>()

    /** Loads the titles like [meta]; with none, nothing shows. */
    fun start(meta: Meta) {
        val load = loader ?: return
        dismiss()
        mutableUiState.value = SkipMarkerState(isQueueLoading = true)
        loadJob = scope.launch {
            val loaded = runCatching { load(meta) }.getOrDefault(emptyList())
            ensureActive()
            previews = loaded
            mutableUiState.value = if (previews.isEmpty()) SkipMarkerState() else SkipMarkerState(recommendations = previews.map(::recommendationOf))
            loadTrailer(0, LoadTrigger.START)
        }
    }

    /** Shows the title [step] places on, within the list (previous -1, next 1). */
    fun showRecommendation(step: Int) {
        mutableUiState.update { state ->
            val index = (state.focusedIndex + step).coerceIn(0, (state.recommendations.size - 1).coerceAtLeast(0))
            state.takeIf { it.recommendations.isNotEmpty() }?.copy(
                focusedIndex = index, isLoadingTrailer = trailerJobs[index]?.isActive == true,
                isTrailerPlaying = false, trailerCountdown = null, trailerDismissed = false,
            ) ?: state
        }
        loadTrailer(mutableUiState.value.focusedIndex, LoadTrigger.STEP)
    }

    /** Looks up the trailer of the title at [index] once, while trailers are on. */
    private fun loadTrailer(index: Int, trigger: LoadTrigger) {
        if (previews.getOrNull(index) == null) return
        if (!trailersEnabled || trailerJobs.containsKey(index)) return
        mutableUiState.update { if (it.focusedIndex == index) it.copy(isLoadingTrailer = true) else it }
        trailerJobs[index] = scope.launch {
            SyncTask(6, index, this@PlayerUiController, trigger).invoke(null)
            // No meta, no lookup: SyncTask leaves the flag to the lookup it made.
            if (!resolvedItems.containsKey(index)) mutableUiState.update { if (it.focusedIndex == index) it.copy(isLoadingTrailer = false) else it }
        }
    }

    /** The full meta of the title at [index] (null where it can't be had). */
    suspend fun loadItem(index: Int): Meta? {
        val preview = previews.getOrNull(index) ?: return null
        return runCatching { metaLoader?.invoke(preview) }.getOrNull()
    }

    /** Keeps the meta loaded for [index]. */
    fun onItemLoaded(index: Int, meta: Meta, trigger: LoadTrigger) {
        resolvedItems[index] = meta
    }

    /** Looks up the trailer of the meta loaded for [index] (SyncTask kind 5). */
    suspend fun afterItemLoaded(index: Int, meta: Meta, trigger: LoadTrigger) {
        SyncTask(5, index, null, this).invoke(null)
    }

    /** The title at [index] passed through [mapper] (MultiDispatchFunction kind 10 sets its trailer). */
    fun updateItem(index: Int, mapper: (Any?) -> Any?) = mutableUiState.update { state ->
        val item = state.recommendations.getOrNull(index) ?: return@update state
        state.copy(recommendations = state.recommendations.toMutableList().also { it[index] = mapper(item) as PostPlayRecommendation })
    }

    /** Plays the trailer asked for at [pending] once it is known, where that title is still shown. */
    fun resumePending(pending: Int) {
        pendingPlayback = null
        if (mutableUiState.value.focusedIndex == pending) playTrailer()
    }

    /** Plays the shown title's trailer, where it has one; asked while it is looked up, it plays once found. */
    fun playTrailer() = mutableUiState.update { state ->
        if (state.current?.hasTrailer() == true) {
            state.copy(isTrailerPlaying = true, trailerCountdown = null)
        } else {
            if (state.isLoadingTrailer) pendingPlayback = state.focusedIndex
            state
        }
    }

    fun onTrailerEnded() = mutableUiState.update { it.copy(isTrailerPlaying = false, trailerCountdown = null, trailerDismissed = true) }

    /** Offers nothing more (another stream plays). */
    fun dismiss() {
        loadJob?.cancel()
        trailerJobs.values.forEach { it.cancel() }
        trailerJobs.clear()
        resolvedItems.clear()
        pendingPlayback = null
        previews = emptyList()
        mutableUiState.value = SkipMarkerState()
    }

    private fun recommendationOf(preview: MetaPreview) = PostPlayRecommendation(
        imageUrl = preview.poster,
        displayImageUrl = preview.background,
        description = preview.description,
        genres = preview.genres,
        releaseInfo = preview.releaseInfo,
        runtime = preview.runtime,
        primaryRating = preview.imdbRating,
        privaViaRatings = preview.privaViaRatings,
        id = preview.id,
        type = preview.rawType,
        name = preview.name,
        addonUrl = preview.apiBaseUrl,
    )
}
