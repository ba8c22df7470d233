package app.player

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.update
import app.welvelix.WelveLixRepository
import app.welvelix.CloudPlaybackSessionStore
import app.welvelix.PlaybackProgressStore
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.data.local.AudioDelayRepository
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.data.local.TrackPreferenceDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamLinkCacheDataStore
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import app.bellebex.BellebexStreamResolver
import app.bellebex.DirectBellebexStreamPreparer
import app.data.sync.AddonRepository
import domain.MetaSource
import domain.WatchProgressSource
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import party.WatchPartyManager
import playback.EpisodeShuffleResolver
import playback.ExternalPlaybackTracker
import playback.SubtitleFileCache
import playback.TrailerPlayerPool
import app.profile.ProfileManager
import app.recommendation.ChannelRecommendationManager
import app.sync.PrivaViaRepository
import app.sync.ParentalGuideRepository
import app.sync.PlaybackIssueReportRepository
import app.sync.SkipIntroRepository
import app.sync.StreamRepository
import app.sync.SubtitleRepository
import app.sync.TraktEpisodeMapService
import app.sync.TraktRelatedRepository
import app.sync5.PlaybackManager
import server.StreamResolver
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoRelatedService
import stream.badge.StreamBadgeCache
import stream.badge.StreamUrlResolver
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import app.tracking.ScrobbleCoordinator
import app.content.TrailerService

/**
 * Thin facade over two view models: core owns playback and host drives the tracker UI on top of
 * it. Both get viewModelScope, so their coroutines end when this view model is cleared.
 */
class PlayerViewModel2 internal constructor(
    private val context: Context,
    private val watchProgressRepository: WatchProgressSource,
    private val metaRepository: MetaSource,
    private val streamRepository: StreamRepository,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val subtitleRepository: SubtitleRepository,
    private val parentalGuideRepository: ParentalGuideRepository,
    private val trackingScrobbleCoordinator: ScrobbleCoordinator,
    private val traktEpisodeMappingService: TraktEpisodeMapService,
    private val skipIntroRepository: SkipIntroRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val deviceLocalPlayerPreferences: LocalSettingsStore,
    private val streamLinkCacheDataStore: StreamLinkCacheDataStore,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val episodeShufflePlayback: EpisodeShuffleResolver,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val trackPreferenceDataStore: TrackPreferenceDataStore,
    private val audioDelayRouteDataStore: AudioDelayRepository,
    private val torrentService: TorrentService,
    private val torrentSettings: TorrentSettings,
    private val tmdbService: TmdbService,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val privaViaRepository: PrivaViaRepository,
    private val privaViaSettingsDataStore: PrivaViaSettingsDataStore,
    private val trailerPlayerPool: TrailerPlayerPool,
    private val trailerService: TrailerService,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val traktRelatedService: TraktRelatedRepository,
    private val traktAuthDataStore: AuthDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val ixrivoRelatedService: IxrivoRelatedService,
    private val ixrivoAuthRepository: IxrivoAuthRepository,
    private val directBellebexResolver: BellebexStreamResolver,
    private val youTubeStreamResolver: StreamUrlResolver,
    private val directBellebexStreamPreparer: DirectBellebexStreamPreparer,
    private val welveLixRepository: WelveLixRepository,
    private val cloudPlaybackProgressStore: PlaybackProgressStore,
    private val cloudPlaybackSessionStore: CloudPlaybackSessionStore,
    private val streamBadgePresentation: StreamBadgeCache,
    private val playbackIssueReportRepository: PlaybackIssueReportRepository,
    private val externalPlaybackTracker: ExternalPlaybackTracker,
    private val subtitleFileCache: SubtitleFileCache,
    private val tvRecommendationManager: ChannelRecommendationManager,
    private val serverPlayback: PlaybackManager,
    private val serverStreams: StreamResolver,
    partyRepository: WatchPartyManager,
    profileManager: ProfileManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

	private val core: PlayerViewModel
	private val host: HeroViewModel
	private val settingsFlow: Flow<*>

	init {
		// Stop any running trailer player so detail playback can take over.
		trailerPlayerPool.yieldForDetailPlayback()
		// A missing or non-numeric "profileId" in saved state falls back to the currently active
		// profile rather than failing.
		val profileId = savedStateHandle.get<String>("profileId")?.toIntOrNull()
			?: profileManager.activeProfileId.value
		// Core must be built and initialized before host, because host is constructed with the
		// core instance.
		core = PlayerViewModel(
			context,
			watchProgressRepository,
			metaRepository,
			streamRepository,
			addonRepository,
			pluginManager,
			subtitleRepository,
			parentalGuideRepository,
			trackingScrobbleCoordinator,
			traktEpisodeMappingService,
			skipIntroRepository,
			playerSettingsDataStore,
			deviceLocalPlayerPreferences,
			streamLinkCacheDataStore,
			streamBadgeSettingsDataStore,
			bingeGroupCacheDataStore,
			layoutPreferenceDataStore,
			episodeShufflePlayback,
			watchedItemsPreferences,
			trackPreferenceDataStore,
			audioDelayRouteDataStore,
			torrentService,
			torrentSettings,
			tmdbService,
			tmdbMetadataService,
			tmdbSettingsDataStore,
			directBellebexResolver,
			youTubeStreamResolver,
			directBellebexStreamPreparer,
			welveLixRepository,
			cloudPlaybackProgressStore,
			cloudPlaybackSessionStore,
			streamBadgePresentation,
			playbackIssueReportRepository,
			tvRecommendationManager,
			serverPlayback,
			serverStreams,
			partyRepository,
			profileId,
			savedStateHandle,
			viewModelScope
		)
		core.initialize()
		host = HeroViewModel(
			core,
			playerSettingsDataStore,
			metaRepository,
			tmdbService,
			tmdbMetadataService,
			tmdbSettingsDataStore,
			privaViaRepository,
			privaViaSettingsDataStore,
			traktRelatedService,
			traktAuthDataStore,
			traktSettingsDataStore,
			ixrivoRelatedService,
			ixrivoAuthRepository,
			layoutPreferenceDataStore,
			watchProgressRepository,
			watchedSeriesStateHolder,
			trailerService,
			trailerSettingsDataStore,
			trailerPlayerPool,
			viewModelScope
		)
		// The post-play screen's titles are HeroViewModel's More like this for the title played.
		// With the trailer setting on, each one's trailer is the one its full meta (the addons') names, resolved by
		// HeroViewModel's trailer service.
		core.postPlay.loader = { meta ->
			core.postPlay.trailersEnabled = trailerSettingsDataStore.trailerFlow.first().enabled
			loadMoreLikeThis(host, meta.type, meta)
		}
		core.postPlay.trailerService = trailerService
		core.postPlay.metaLoader = { preview ->
			(metaRepository.streams(preview.rawType, preview.id, null).first { it !is app.fetch.CatalogLoading } as? app.fetch.CatalogSuccess<*>)?.data as com.sysalin.tv.domain.model.Meta?
		}
		// Emits only when the subtitle style actually changes. Updates to other player settings
		// that leave the style equal are dropped by distinctUntilChanged.
		settingsFlow = playerSettingsDataStore.playerSettings
			.map { it.subtitleStyle }
			.distinctUntilChanged()
	}

	fun bindPlayerView(v: FocusableHost?) {
		core.attachPlayerView(v)
	}

	// Collectors receive only subtitle style values, typed loosely as Flow<*>.
	fun getSettingsFlow(): Flow<*> = settingsFlow

	fun getExoPlayer(): ExoPlayer = core.exoPlayer

	fun getUiState(): StateFlow<TrackerUiState> = host.getUiState()

	fun getPlayerState(): StateFlow<PlayerUiState> = core.playerState

	/** The post-play screen's state (PlayerViewModel.postPlay). */
	fun getPostPlayState(): StateFlow<SkipMarkerState> = core.postPlay.state

	/** The post-play screen's commands on the player (previous 8, next 9, trailer ended 10, play trailer 11). */
	fun postPlayAction(kind: Int): () -> Any? = app.dispatch.DispatchingFunctionReference(core, kind)

	fun stopPlayback() {
		core.stopActivePlayback()
	}

    fun onEvent(event: PlaybackEvent) {
        // The style panel's and the audio dialog's steps are stored settings: each is written to
        // the player settings store (PlayerSettingWriter's case for its event type).
        val settingCase = when (event) {
            is SetSubtitleSize -> 0
            is SetSubtitleHdrBrightness -> 1
            is OnSetSubtitleBold -> 2
            is SubtitleOutlineEnabledEvent -> 3
            is SetSubtitleOutlineColor -> 4
            is SetSubtitleVerticalOffset -> 5
            is OnSetNightMode -> 6
            else -> -1
        }
        if (settingCase >= 0) viewModelScope.launch { PlayerSettingWriter(core, event, settingCase).run() }
        if (event is SetSubtitleTextColor) viewModelScope.launch { playerSettingsDataStore.setTextColor(event.color) }
        core.handleEvent(event, true)
    }

    /**
     * A step of the subtitle style panel, sent as the stored-setting event it stands for: the
     * steppers move from the style shown now (PlayerAdjustAction's steps), and the reset sends the
     * style's defaults.
     */
    fun onSubtitleStyleEvent(event: SubtitleStyleEvent) {
        val style = core.playerState.value.subtitleStyle
        val send: (Any?) -> Unit = { onEvent(it as PlaybackEvent) }
        when (event) {
            SubtitleStyleEvent.DecreaseHdrBrightness -> PlayerAdjustAction(send, style, 0).invoke()
            SubtitleStyleEvent.IncreaseHdrBrightness -> PlayerAdjustAction(send, style, 1).invoke()
            SubtitleStyleEvent.DecreaseBottomOffset -> PlayerAdjustAction(send, style, 3).invoke()
            SubtitleStyleEvent.IncreaseBottomOffset -> PlayerAdjustAction(send, style, 4).invoke()
            SubtitleStyleEvent.DecreaseFontSize -> PlayerAdjustAction(send, style, 5).invoke()
            SubtitleStyleEvent.IncreaseFontSize -> PlayerAdjustAction(send, style, 6).invoke()
            is SubtitleStyleEvent.SetBold -> onEvent(OnSetSubtitleBold(event.bold))
            is SubtitleStyleEvent.SetOutlineEnabled -> onEvent(SubtitleOutlineEnabledEvent(event.enabled))
            is SubtitleStyleEvent.SetTextColor -> onEvent(SetSubtitleTextColor(event.color))
            SubtitleStyleEvent.ResetDefaults -> {
                val defaults = SubtitleStyleSettings()
                onEvent(SetSubtitleSize(defaults.size))
                onEvent(OnSetSubtitleBold(defaults.bold))
                onEvent(SetSubtitleTextColor(defaults.textColor))
                onEvent(SetSubtitleHdrBrightness(defaults.hdrBrightness))
                onEvent(SubtitleOutlineEnabledEvent(defaults.outlineEnabled))
                onEvent(SetSubtitleVerticalOffset(defaults.verticalOffset))
            }
        }
    }

    /** The warnings list has shown the title's parental guide. */
    fun parentalGuideShown() {
        core.parentalGuideShown()
    }

    /** Shows the controls (the screen's keys while they are hidden). */
    fun showControls() {
        ControlsVisibility.show(core)
    }

    /** Opens or closes the subtitle dialog (the subtitles control). */
    fun showSubtitleDialog(show: Boolean) {
        core.showSubtitleDialog(show)
    }

    /** The viewer's pause or play (the screen's control and keys). */
    fun pauseByViewer(paused: Boolean) {
        core.pauseByViewer(paused)
    }

    /** Opens or closes the audio dialog (the audio control). */
    fun showAudioDialog(show: Boolean) {
        core.showAudioDialog(show)
    }

    /** Opens or closes the playback speed panel (the controls' speed action). */
    fun showSpeedDialog(show: Boolean) {
        core.showSpeedDialog(show)
    }

    /** Opens or closes the stream info panel (the controls' info action), and what it shows of the stream playing. */
    fun showInfoPanel(show: Boolean) {
        core.showInfoPanel(show)
    }

    fun streamMetadata(): PlayerMetadata = core.streamMetadata()

    /** The subtitle auto-sync panel (SubtitleAutoSync): opened from the subtitle dialog, Sync takes the moment a line is heard, back closes it. */
    fun openSubtitleAutoSync() {
        core.openSubtitleAutoSync()
    }

    fun captureSubtitleAutoSyncTime() {
        core.captureSubtitleAutoSyncTime()
    }

    fun dismissSubtitleAutoSync() {
        core.dismissSubtitleAutoSync()
    }

    /** Plays the audio track picked in the audio dialog. */
    fun selectAudioTrack(track: TrackInfo) {
        core.selectAudioTrack(track)
    }

    /** The stored audio night mode (the audio dialog's night-mode row). */
    fun getNightMode(): StateFlow<AudioNightMode> = core.nightMode

    /** Opens the chapters list (the chapters control), closing the other sheets, or closes it. */
    fun showChapters(show: Boolean) {
        if (show) core.clearChapterList() else core._uiState.update { it.copy(showChaptersSheet = false) }
    }

    /** Opens or closes the sources panel (the streams of the video playing). */
    fun showSourcesPanel(show: Boolean) {
        core.showSourcesPanel(show)
    }

    /** The sources panel's addon filter and reload. */
    fun selectSourcesAddonFilter(name: String?) {
        core.selectSourcesAddonFilter(name)
    }

    fun reloadSources() {
        core.reloadSources()
    }

    /** Opens or closes the episodes panel. */
    fun showEpisodesPanel(show: Boolean) {
        core.showEpisodesPanel(show)
    }

    /** Selects a season in the episodes panel. */
    fun selectEpisodesSeason(season: Int) {
        core.selectEpisodesSeason(season)
    }

    /** The episodes panel's streams: back to the episodes, reload, an addon's alone, and a pick that plays. */
    fun hideEpisodeStreams() {
        core.hideEpisodeStreams()
    }

    fun reloadEpisodeStreams() {
        core.reloadEpisodeStreams()
    }

    fun selectEpisodeAddonFilter(name: String?) {
        core.selectEpisodeAddonFilter(name)
    }

    fun playEpisodeStream(stream: Stream) {
        core.playEpisodeStream(stream)
    }

    /**
     * Plays the next episode: auto-pick takes its stream as the autoplay settings say (binge group,
     * mode, sources); where it takes none, the sources panel opens on its streams.
     */
    fun playNextEpisode() {
        core.playNextEpisodeImmediately()
    }

    // Releases host first, then the player. Scopes, executor and jobs stay alive here; they are
    // only torn down in onCleared.
    fun releaseResources() {
        // Leaving the player tells a watch party that this member browses, pausing it where no one else watches.
        core.updateBrowsingStatus()
        host.release()
        core.releasePlayer()
    }

    // Teardown order: host is released first since it depends on core. Monitoring and pending
    // tasks stop before the player is flushed and released, and sessions and the executor go after
    // that.
    override fun onCleared() {
        host.release()
        core.playbackMonitor.stop()
        core.cancelPlaybackTasks()
        // Uses the flushing release here, unlike releaseResources, which calls releasePlayer.
        core.releasePlayerWithFlush()
        core.releaseSessions()
        core.executor.shutdown()
        core.progressJob?.cancel()
        core.rangeBuffer.reset()
        core.loadJob?.cancel()
        core.backgroundScope?.cancel()
        // Nulled after cancel so later code that checks this scope finds none instead of a
        // cancelled one.
        core.backgroundScope = null
        core.streamScope?.cancel()
        core.streamScope = null
        // Reclaims the trailer pool that init asked to yield, and runs after core teardown so
        // trailer playback does not overlap a still-open player.
        trailerPlayerPool.reclaim()
        super.onCleared()
    }
}
