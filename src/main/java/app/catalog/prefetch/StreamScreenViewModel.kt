package app.catalog.prefetch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.sync.StreamRepository
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import event.ScreenEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The stream screen's view model (route "stream/{videoId}/{contentType}/{title}?…", whose
 * arguments reach it as saved state): loads the streams of the route's video from the installed
 * addons, filters them by addon and turns a picked stream into what the player route needs.
 * Lowered callers name it ContentDownloader and BellebexSettingsDataStore (the aliases below).
 */
class StreamScreenViewModel(
    savedStateHandle: SavedStateHandle,
    val streamRepository: StreamRepository,
) : ViewModel() {
    /** The video whose streams load: a movie's id, or an episode's "id:season:episode". */
    val contentId: String = savedStateHandle["videoId"] ?: ""
    val contentType: String = savedStateHandle["contentType"] ?: ""
    val season: Int? = savedStateHandle.get<String>("season")?.toIntOrNull()
    val episode: Int? = savedStateHandle.get<String>("episode")?.toIntOrNull()
    private val title: String = savedStateHandle["title"] ?: ""
    private val year: String? = savedStateHandle.get<String>("year")?.takeIf { it.isNotEmpty() }
    private val metaId: String? = savedStateHandle.get<String>("contentId")?.takeIf { it.isNotEmpty() }
    private val contentName: String? = savedStateHandle.get<String>("contentName")?.takeIf { it.isNotEmpty() }
    private val contentLanguage: String? = savedStateHandle.get<String>("contentLanguage")?.takeIf { it.isNotEmpty() }
    private val profileId: Int = savedStateHandle.get<String>("profileId")?.toIntOrNull() ?: 0

    val _uiState = MutableStateFlow(
        StreamScreenUiState(
            title = title,
            episodeName = savedStateHandle.get<String>("episodeName")?.takeIf { it.isNotEmpty() },
            season = season,
            episode = episode,
            poster = savedStateHandle.get<String>("poster")?.takeIf { it.isNotEmpty() },
            backdrop = savedStateHandle.get<String>("backdrop")?.takeIf { it.isNotEmpty() },
            logo = savedStateHandle.get<String>("logo")?.takeIf { it.isNotEmpty() },
        ),
    )
    /** The same state; lowered callers (TorrentStateUpdater, FailedItemsRemover) update it under this name. */
    val uiState: MutableStateFlow<StreamScreenUiState> get() = _uiState

    /** Set while an auto-play stream is being resolved, so collectors decide once. */
    var isResolving = false
    var autoPlayPending = false
    private var loadJob: Job? = null

    init {
        load(false)
    }

    /** (Re)loads the streams; a forced reload shows the loading state even over listed streams. */
    fun load(forceRefresh: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            streamRepository.streams(contentType, contentId, season, episode, forceRefresh, null).collect { result ->
                when (result) {
                    CatalogLoading -> _uiState.update { it.copy(isLoading = forceRefresh || it.allStreams.isEmpty(), error = null) }
                    is CatalogSuccess -> setStreams(result.data)
                    is ErrorResult -> _uiState.update { it.copy(error = result.message) }
                }
            }
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun setStreams(groups: List<AddonStreams>) {
        _uiState.update { state ->
            val all = groups.flatMap { it.streams }
            state.copy(addonStreams = groups, allStreams = all, filteredStreams = filter(all, state.selectedAddon))
        }
    }

    /** Handles the screen's [event]: an addon filter shows only that addon's streams, a null one all again. */
    fun send(event: ScreenEvent) {
        if (event is OnAddonFilterSelected) {
            _uiState.update { it.copy(selectedAddon = event.addonName, filteredStreams = filter(it.allStreams, event.addonName)) }
        }
    }

    private fun filter(streams: List<Stream>, addonName: String?): List<Stream> =
        if (addonName == null) streams else streams.filter { it.addonName == addonName }

    /** What the player route needs to play [stream]; null for a stream it can't play (a YouTube id alone). */
    fun playbackInfo(stream: Stream): StreamPlaybackInfo? {
        if (stream.url.isNullOrBlank() && !stream.isTorrent && !stream.isExternal) return null
        val hints = stream.behaviorHints
        val state = _uiState.value
        return StreamPlaybackInfo(
            url = stream.url?.takeIf { it.isNotBlank() } ?: stream.externalUrl.takeIf { stream.isExternal },
            title = title,
            streamName = stream.name ?: stream.addonName,
            year = year,
            isExternal = stream.isExternal,
            isTorrent = stream.isTorrent,
            infoHash = stream.effectiveInfoHash,
            ytId = stream.ytId,
            headers = hints?.proxyHeaders?.request ?: hints?.requestHeaders,
            contentId = metaId ?: contentId.substringBefore(':'),
            contentType = contentType,
            contentName = contentName ?: title,
            poster = state.poster,
            backdrop = state.backdrop,
            logo = state.logo,
            videoId = contentId,
            season = season,
            episode = episode,
            episodeTitle = state.episodeName,
            bingeGroup = hints?.bingeGroup,
            profileId = profileId,
            filename = hints?.filename,
            videoHash = hints?.videoHash,
            videoSize = hints?.videoSize,
            addonName = stream.addonName,
            addonLogo = stream.addonLogo,
            streamDescription = stream.description ?: stream.title,
            fileIdx = stream.effectiveFileIdx,
            sources = stream.sources,
            contentLanguage = contentLanguage,
            audioDelayMs = hints?.audioDelayMs?.toInt(),
            audioDelayLanguage = hints?.audioDelayLanguage,
            isServerStream = false,
        )
    }
}

typealias ContentDownloader = StreamScreenViewModel

typealias BellebexSettingsDataStore = StreamScreenViewModel
