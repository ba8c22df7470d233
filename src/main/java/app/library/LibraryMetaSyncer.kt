/*
 * Drives the long-press poster options sheet: it keeps one PosterOptionsState flow holding the
 * selected title's library, watched and list-picker state. startObserving must run first, because
 * it stores the scope and starts the collectors; until then selectItem and the toggles return
 * without doing anything. selectItem sets currentPreview, and the watched collector reacts to that
 * while a loader fills in library state. The toggles read a snapshot, set a pending flag and
 * finish in a coroutine, and they only write back if the same title is still shown.
 */
package app.library

import android.content.Context
import app.coroutines.AppScope
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.data.sync.LibraryEntryOps.Companion.upsertEntry
import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.queueEpisodes
import app.data.sync.WatchProgressOps.Companion.upsertAll
import kotlin.jvm.internal.Ref
import app.match.AppHelpers
import app.metadata.TmdbService
import app.sync.LibrarySyncRepository
import app.sync.MetaRepository
import app.ui.actions.PosterActions
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LibraryMetaSyncer(
    private val appContext: Context,
    internal val libraryRepository: LibraryEntryOps,
    internal val watchProgressRepository: WatchProgressOps,
    internal val metaRepository: StreamSource,
    internal val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val tmdbService: TmdbService
) : PosterActions {
    /**
     * Set once by startObserving; every method that launches work returns early while it is null.
     */
    private var scope: AppScope? = null
    /**
     * The single in-flight selection load; a new selectItem or stop cancels it before anything
     * else happens.
     */
    private var job: Job? = null
    /**
     * Makes startObserving run only once; stop never resets it, so the collectors stay attached to
     * the first scope.
     */
    private var started = false
    /**
     * Cleared together with pendingEntry whenever resetState runs.
     */
    internal var pendingChanges: ListMembershipChanges? = null
    private var pendingEntry: LibraryEntryInput? = null

    /**
     * LibrarySourceMode.LOCAL is the source mode until the first libraryMembership emission
     * replaces it.
     */
    private val _state = MutableStateFlow(
        PosterOptionsState(
            null, null, "", false, false, false, false, LibrarySourceMode.LOCAL,
            emptyList(), false, null, null, emptyMap(), false, null, emptyList()
        )
    )
    val state: StateFlow<PosterOptionsState> = _state.asStateFlow()
    /**
     * Gives package helpers that receive this syncer write access to the same flow that state
     * exposes read-only.
     */
    internal val mutableState: MutableStateFlow<PosterOptionsState> get() = _state

    /**
     * Setting this restarts the watched observation in startObserving; a null value or a "movie"
     * preview resets the picker state instead.
     */
    internal val currentPreview = MutableStateFlow<MetaPreview?>(null)
    /**
     * Runs on every new selection and on a null or "movie" preview, so a list picker left open
     * never carries over to another title.
     */
    private fun resetState()
    {
        pendingEntry = null
        pendingChanges = null
        _state.update {
            it.copy(
                listPickerActive = false,
                listPickerTitle = null,
                listPickerContentType = null,
                listPickerPending = false,
                listPickerError = null,
                removalConfirmations = emptyList()
            )
        }
    }
    /**
     * Resolves the shown title's id through resolveTmdbId and returns the result even when it is
     * not stored; with no target it returns null without a lookup.
     */
    suspend fun refreshPreview(): MetaPreview? {
        val preview = _state.value.target ?: return null
        val resolved = resolveTmdbId(preview)
        // The check is made after the suspending lookup. If the user picked another title
        // meanwhile, that newer target is left alone.
        if (resolved.id != preview.id && _state.value.target?.id == preview.id) {
            _state.update { it.copy(target = resolved) }
            currentPreview.value = resolved
        }
        return resolved
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    /** startObserving under the name PersonDetailViewModel calls it by. */
    fun start(scope: AppScope) = startObserving(scope)

    /**
     * Launches three collectors in the given scope; they live as long as that scope, not until
     * stop.
     */
    fun startObserving(scope: AppScope) {
        if (started) return
        started = true
        this.scope = scope

        val repo = libraryRepository as LibrarySyncRepository

        // A membership change updates the source mode and re-reads the list tabs from the
        // repository, and it clears the library pending flag.
        repo.libraryMembership
            .distinctUntilChanged()
            .onEach {
                _state.update { current ->
                    current.copy(
                        librarySourceMode = it,
                        libraryListTabs = repo.currentListKeys(),
                        isLibraryPending = false
                    )
                }
            }
            .launchIn(scope)

        // Provider changes only refresh the tabs and the pending flag; the source mode comes from
        // libraryMembership alone.
        repo.providerMembership
            .distinctUntilChanged()
            .onEach {
                _state.update { current ->
                    current.copy(
                        libraryListTabs = repo.currentListKeys(),
                        isLibraryPending = false
                    )
                }
            }
            .launchIn(scope)

        // transformLatest cancels the previous title's watched observation as soon as a new
        // preview arrives, so a stale title's state cannot overwrite the new one.
        currentPreview
            .transformLatest{ preview ->
                if (preview == null || preview.apiType == "movie") {
                    resetState()
                    emit(false)
                    return@transformLatest
                }
                emitAll(watchedSeriesStateHolder.observeWatched(preview))
            }
            .onEach { watched ->
                _state.update { it.updateWatched(watched) }
            }
            .launchIn(scope)
    }

    /** A poster's options, opened from its addon: Details then opens the title from that addon. */
    override fun showOptions(item: MetaPreview, addonBaseUrl: String?) = selectItem(item, item.apiType, addonBaseUrl)

    /**
     * The order matters: resetState, then currentPreview, then target, then the loader. The
     * watched collector and the loader both see the new title only after the old picker state is
     * gone.
     */
    fun selectItem(item: MetaPreview, apiType: String?, addonBaseUrl: String? = null) {
        val activeScope = scope ?: return
        job?.cancel()
        job = activeScope.launch {
                resetState()
                currentPreview.value = item
                _state.update {
                    it.updateTarget(
                        preview = item,
                        isLibraryPending = false,
                        apiType = apiType
                    )
                }
                // The resolved item with its library and watched state.
                MetaPreviewWatchedLoader(this@LibraryMetaSyncer, item, addonBaseUrl).load()
            }
    }

    /**
     * Ids starting with "tt" are returned unchanged. Otherwise the number comes from
     * parseContentIds or the plain id. For example, id "1399" with apiType "anime" becomes
     * getImdbId(1399, "tv"). A failed call or a blank answer keeps the preview as it was.
     */
    internal suspend fun resolveTmdbId(preview: MetaPreview): MetaPreview {
        if (preview.id.startsWith("tt")) return preview
        val tmdbId = AppHelpers.parseContentIds(preview.id).tmdbId
            ?: preview.id.toIntOrNull()
            ?: return preview
        val mediaType = if (preview.apiType.equals("series", ignoreCase = true) ||
            preview.apiType.equals("tv", ignoreCase = true) ||
            preview.apiType.equals("anime", ignoreCase = true)
        ) "tv" else "movie"
        val imdbId = runCatching { tmdbService.getImdbId(tmdbId, mediaType) }.getOrNull()
        return if (!imdbId.isNullOrBlank()) preview.copy(id = imdbId) else preview
    }

    fun refreshIfNeeded() {
        val snapshot = _state.value
        if (snapshot.target == null || snapshot.isLibraryPending) return
        val activeScope = scope ?: return
        _state.update { it.copy(isLibraryPending = true) }
        activeScope.launch {
        }
    }

    /**
     * Adds the shown title to the library of the current source, or takes it out (the repository
     * toggles it), then reads its membership again.
     */
    fun toggleLibrary() {
        val snapshot = _state.value
        val target = snapshot.target ?: return
        val activeScope = scope ?: return
        // The pending flag is checked before it is set, so a second press while an upsert runs is
        // ignored.
        if (snapshot.isLibraryPending) return
        _state.update { it.copy(isLibraryPending = true) }
        activeScope.launch {
            // An empty addonBaseUrl is stored as null. A failure here is swallowed, and the
            // membership is re-read anyway.
            runCatching { libraryRepository.upsertEntry(target.toLibraryEntryInput("local").copy(addonBaseUrl = snapshot.addonBaseUrl.ifEmpty { null })) }
            // If reading membership fails, the value the sheet showed before the toggle is kept.
            val inLibrary = runCatching { libraryRepository.observeIsInLibrary(target.id, target.apiType).first() }.getOrDefault(snapshot.isInLibrary)
            // The result is applied only while the same title is still the target.
            _state.update { if (it.target?.id == target.id) it.copy(isInLibrary = inLibrary, isLibraryPending = false) else it }
        }
    }

    /**
     * Marks the shown title watched, or unwatched when it is (a series through all its episodes),
     * through ToggleWatchedCoroutine; the options show the new state at once and go back to the old
     * one if saving fails.
     */
    fun toggleWatched() {
        val snapshot = _state.value
        val target = snapshot.target ?: return
        val activeScope = scope ?: return
        // isSeries also counts "tv" and "anime", compared without regard to case. It picks the
        // mode passed as 1 for series and 0 for anything else.
        if (snapshot.isWatchedPending) return
        val isSeries = target.apiType.equals("series", ignoreCase = true) ||
            target.apiType.equals("tv", ignoreCase = true) ||
            target.apiType.equals("anime", ignoreCase = true)
        // The flip is computed from the snapshot, and the snapshot's old value goes to
        // ToggleWatchedCoroutine as the state to restore.
        _state.update { it.copy(isWatched = !snapshot.isWatched, isWatchedPending = true) }
        activeScope.launch {
            ToggleWatchedCoroutine(if (isSeries) 1 else 0, this@LibraryMetaSyncer, snapshot.isWatched, emptySet()).toggle()
        }
    }

    /**
     * Nulling currentPreview also makes the watched collector reset the picker state and report
     * not watched. The scope and started flag stay as they are.
     */
    fun stop() {
        job?.cancel()
        job = null
        currentPreview.value = null
        _state.update { it.copy( target = null) }
    }

    private suspend fun fetchVideos(preview: MetaPreview): List<Video> {
        // "tv" and "anime" are requested as "series"; every other apiType is passed through
        // unchanged.
        val contentType = if (
            preview.apiType.equals("tv", ignoreCase = true) ||
            preview.apiType.equals("anime", ignoreCase = true)
        ) "series" else preview.apiType

        // The whole flow is collected and the last success wins; with none the list is empty.
        val videos = Ref.ObjectRef<List<Video>?>()
        (metaRepository as MetaRepository)
            .streams(contentType, preview.id, null)
            .collect(VideosCollector(videos))
        // If no emission was collected the element stays null, so the result is an empty list.
        return videos.element.orEmpty()
    }

    /**
     * Skips season 0 and videos missing a season or episode. It throws IllegalStateException when
     * none remain, so callers must expect a failure. Each episode is stored as fully watched with
     * position and duration 1 and progressPercent 100.
     */
    internal suspend fun saveEpisodeProgress(preview: MetaPreview) {
        val episodes = fetchVideos(preview)
            .filter { it.season != null && it.episode != null && it.season != 0 }
        if (episodes.isEmpty()) error("No episodes found for ${preview.id}")
        watchProgressRepository.upsertAll(
            episodes.map { video ->
                WatchProgress(
                    contentId = preview.id,
                    contentType = preview.apiType,
                    name = preview.name,
                    poster = preview.poster,
                    backdrop = preview.backdropUrl,
                    logo = preview.logo,
                    videoId = video.id,
                    season = video.season,
                    episode = video.episode,
                    episodeTitle = video.title,
                    position = 1L,
                    duration = 1L,
                    lastWatched = System.currentTimeMillis(),
                    progressPercent = 100f
                )
            }
        )
    }

    /**
     * Uses the same episode filter as saveEpisodeProgress. When no episodes remain, it loads the
     * stored entry by imdbId, falling back to the id, instead of failing.
     */
    internal suspend fun syncSeriesEpisodes(preview: MetaPreview) {
        val episodes = fetchVideos(preview)
            .filter { it.season != null && it.episode != null && it.season != 0 }
        if (episodes.isEmpty()) {
            watchProgressRepository.loadEntry(preview.id, preview.imdbId ?: preview.id)
            return
        }
        // The filter above guarantees that season and episode are non-null; each episode is queued
        // as a triple of season, episode and video id.
        watchProgressRepository.queueEpisodes(
            preview.id,
            preview.imdbId,
            episodes.map { Triple(it.season!!, it.episode!!, it.id) }
        )
    }
}

/**
 * Whether the title is in the library of the active profile (the local library, or the list of the
 * tracking provider that serves the current source), as LibrarySyncRepository.getMembership reads it.
 */
internal fun LibraryEntryOps.observeIsInLibrary(itemId: String, itemType: String): Flow<Boolean> = flow {
    // The input only carries the id and type: listKey is "local" and name repeats the id.
    val input = LibraryEntryInput(listKey = "local", itemId = itemId, itemType = itemType, name = itemId)
    // Emits once. It is true if any list reports membership; for example, {a=false, b=true} gives
    // true, and an empty map gives false.
    emit((this@observeIsInLibrary as LibrarySyncRepository).getMembership(input).listMembership.values.any { it })
}
