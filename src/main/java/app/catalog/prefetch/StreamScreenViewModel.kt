package app.catalog.prefetch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.bellebex.DirectBellebexStreamPreparer
import app.data.sync.AddonRepository
import app.privavia.IxrivoHelpers
import app.sync.StreamRepository
import app.player.onSession
import app.player.registerOrToast
import app.sync5.PlaybackManager
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.enabledAddons
import event.ScreenEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The stream screen's view model (route "stream/{videoId}/{contentType}/{title}?…", whose
 * arguments reach it as saved state): loads the streams of the route's video from the installed
 * addons, filters them by addon and turns a picked stream into what the player route needs.
 * Unless the route asks for manual selection, the playback settings' autoplay mode picks a stream
 * from the load (AddonStreamsLoadCoroutine), which the screen then plays.
 * Lowered callers name it ContentDownloader and BellebexSettingsDataStore (the aliases below).
 */
class StreamScreenViewModel(
    savedStateHandle: SavedStateHandle,
    val streamRepository: StreamRepository,
    private val addonRepository: AddonRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    /** Resolves the debrid streams of a load (StreamSourcesUpdater). */
    val streamPreparer: DirectBellebexStreamPreparer,
    /** Opens a media server's session of a picked server stream ([resolveStream]). */
    private val serverPlayback: PlaybackManager,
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
    private val manualSelection: Boolean = savedStateHandle.get<String>("manualSelection") == "true"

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
    val uiStateFlow: MutableStateFlow<StreamScreenUiState> get() = _uiState

    /** The torrent settings: a torrent stream plays through P2P, which waits for the user's consent while off (P2pEnableAction). */
    val preferences = TorrentSettings(playerSettingsDataStore.context)

    /** Set while an auto-play stream is being resolved, so collectors decide once. */
    var isResolving = false
    var autoPlayPending = false
    /** The shown streams before the display cap (SwitchLambda4 kind 10). */
    var sortedStreams: List<Stream> = emptyList()
    /** Fired when a pending autoplay found no stream, so the list is shown to pick from. */
    val refreshSignal = RefreshSignal()
    private var loadJob: Job? = null

    init {
        load(false)
    }

    /**
     * (Re)loads the streams; a forced reload shows the loading state even over listed streams.
     * Autoplay waits for every addon, or for the settings' timeout, before it picks.
     */
    fun load(forceRefresh: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val settings = playerSettingsDataStore.playerSettings.first()
            val addons = addonRepository.installedAddons.first().enabledAddons().map { it.displayName }
            isResolving = false
            autoPlayPending = !manualSelection && settings.streamAutoPlayMode != AutoplayMode.MANUAL
            val timeoutReached = Ref.BooleanRef().apply { element = settings.timeoutSeconds == 0 }
            val timer = if (settings.timeoutSeconds > 0) launch { delay(settings.timeoutSeconds * 1000L); timeoutReached.element = true } else null
            AddonStreamsLoadCoroutine(
                this@StreamScreenViewModel, forceRefresh, null, Ref.BooleanRef(), Ref.ObjectRef(), Ref.BooleanRef(), timeoutReached,
                false, settings.preferBingeGroup, addons, emptySet(), settings, metaId ?: contentId.substringBefore(':'), contentId, Ref.BooleanRef(),
            ).run()
            timer?.cancel()
        }
    }

    /** Shows the load's [groups]: every stream, and those of the chosen addon sorted. */
    fun showStreams(groups: List<AddonStreams>) {
        _uiState.update { state ->
            val all = groups.flatMap { it.streams }
            state.copy(addonStreams = groups, allStreams = all, filteredStreams = filter(all, state.selectedAddon))
        }
    }

    /** Drops the autoplay pick once it is handed to the player, so coming back shows the list. */
    fun clearPendingSelection() {
        _uiState.update { it.copy(autoPlayStream = null, showDirectAutoPlayOverlay = false) }
    }

    /** Handles the screen's [event]: an addon filter shows only that addon's streams, a null one all again. */
    fun send(event: ScreenEvent) {
        if (event is OnAddonFilterSelected) {
            _uiState.update { it.copy(selectedAddon = event.addonName, filteredStreams = filter(it.allStreams, event.addonName)) }
        }
    }

    private fun filter(streams: List<Stream>, addonName: String?): List<Stream> =
        IxrivoHelpers.orderStreamsBySource(if (addonName == null) streams else streams.filter { it.addonName == addonName }).also { sortedStreams = it }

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

    /**
     * What the player route needs to play [stream], as [playbackInfo]; a media server's stream
     * first gets the session its server opens for that source: the player plays the session's
     * address and finds the session under it. Null where the server refused (a toast says why).
     */
    suspend fun resolveStream(stream: Stream): StreamPlaybackInfo? {
        val target = stream.serverTarget ?: return playbackInfo(stream)
        val playback = serverPlayback.registerOrToast(playerSettingsDataStore.context, target) ?: return null
        return playbackInfo(stream.onSession(playback))?.copy(isServerStream = true)
    }

    /** A signal the load fires (AddonStreamsLoadCoroutine); [fired] holds its last value. */
    class RefreshSignal {
        val fired = MutableStateFlow(false)

        fun trigger(value: Boolean) {
            fired.value = value
        }
    }

    companion object {
        /** Ends [viewModel]'s load: the loading state drops once every addon has answered. */
        fun refresh(viewModel: StreamScreenViewModel) {
            viewModel._uiState.update { it.copy(isLoading = false) }
        }
    }
}

typealias ContentDownloader = StreamScreenViewModel

typealias BellebexSettingsDataStore = StreamScreenViewModel
