package app.player

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.PlaybackIssueErrorInput
import com.sysalin.tv.data.local.AudioOutputMode
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import com.sysalin.tv.domain.model.AddonStreams
import app.tracking.IdParser
import app.tracking.TrackingMediaReference
import app.tracking.PlayerCommand
import app.tracking.TrackingScrobbleEvent
import androidx.lifecycle.SavedStateHandle
import androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerView
import app.welvelix.WelveLixRepository
import app.welvelix.WelveLixPlaybackContext
import cloud.CloudPlaybackProgressStore
import cloud.CloudPlaybackSession
import app.welvelix.CloudPlaybackSessionStore
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentState
import com.sysalin.tv.core.torrent.TorrentSettings
import app.player2.AssHandlerConfig
import app.playback.SkipSegment
import com.sysalin.tv.data.local.AudioDelayRouteDataStore
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.BufferSettings
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.DecoderMode
import com.sysalin.tv.data.local.DeviceLocalPlayerPreferences
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LorranoRenderType
import com.sysalin.tv.data.local.NextEpisodeThresholdMode
import com.sysalin.tv.data.local.PlayerEngine
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.StreamLinkCacheDataStore
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.ToneMappingMode
import com.sysalin.tv.data.local.TrackPreferenceDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.enabledAddons
import androidx.media3.common.TrackSelectionOverride
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import bellebex.DirectBellebexResolver
import app.bellebex.DirectBellebexStreamPreparer
import app.bellebex.StreamAvailability
import app.data.sync.AddonRepository
import domain.MetaRepository
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import domain.WatchProgressRepository
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import coroutines.PlayerCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicInteger
import app.sync.AddonFetchLambda2
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException
import metrics.PlaybackMetrics
import party.PartyEnded
import party.PartyRemoved
import party.PartyController
import androidx.media3.exoplayer.SeekParameters
import playback.EpisodeShufflePlayback
import playback.NextEpisodePlan
import playback.PlaybackDiagnostics
import playback.PlaybackWakeLock
import playback.PlaybackShuffleState
import recommendations.TvRecommendationManager
import repository.ParentalGuide
import app.sync.ParentalGuideRepository
import app.sync.PlaybackIssueReportRepository
import app.sync.SkipIntroRepository
import app.sync.SkipInterval
import playback.LastPlaybackDiagnostics
import kotlin.jvm.internal.Ref
import stream.badge.youTubeIdToResolve
import com.sysalin.tv.data.local.SegmentKind
import player.ObserveOnStartLambda
import com.sysalin.tv.data.local.AutoplayMode
import app.sync.StreamRepository
import app.sync.SubtitleRepository
import repository.TraktEpisodeMappingService
import server.ServerPlayback
import server.ServerStreams
import stream.badge.BadgePlacement
import streams.StreamBadgePresentation
import streams.YouTubeStreamResolver
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import tracking.ScrobbleItem
import tracking.TrackingScrobbleCoordinator
import util.LocaleContext

class PlayerViewModel internal constructor(
    context: Context,
    val watchProgressRepository: WatchProgressRepository,
    val metaRepository: MetaRepository,
    val streamRepository: StreamRepository,
    val addonRepository: AddonRepository,
    val pluginManager: PluginManager,
    val subtitleRepository: SubtitleRepository,
    val parentalGuideRepository: ParentalGuideRepository,
    val trackingScrobbleCoordinator: TrackingScrobbleCoordinator,
    val traktEpisodeMappingService: TraktEpisodeMappingService,
    val skipIntroRepository: SkipIntroRepository,
    val playerSettingsDataStore: PlayerSettingsDataStore,
    val deviceLocalPlayerPreferences: DeviceLocalPlayerPreferences,
    val streamLinkCacheDataStore: StreamLinkCacheDataStore,
    val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val episodeShufflePlayback: EpisodeShufflePlayback,
    watchedItemsPreferences: WatchedItemsPreferences,
    val trackPreferenceDataStore: TrackPreferenceDataStore,
    val audioDelayRouteDataStore: AudioDelayRouteDataStore,
    val torrentService: TorrentService,
    val torrentSettings: TorrentSettings,
    val tmdbService: TmdbService,
    val tmdbMetadataService: TmdbMetadataService,
    val tmdbSettingsDataStore: TmdbSettingsDataStore,
    val directBellebexResolver: DirectBellebexResolver,
    val youTubeStreamResolver: YouTubeStreamResolver,
    val directBellebexStreamPreparer: DirectBellebexStreamPreparer,
    internal val welveLixRepository: WelveLixRepository,
    val cloudPlaybackProgressStore: CloudPlaybackProgressStore,
    val cloudPlaybackSessionStore: CloudPlaybackSessionStore,
    val streamBadgePresentation: StreamBadgePresentation,
    val playbackIssueReportRepository: PlaybackIssueReportRepository,
    val tvRecommendationManager: TvRecommendationManager,
    val serverPlayback: ServerPlayback,
    val serverStreams: ServerStreams,
    val party: PartyController,
    val maxRetries: Int,
    val savedStateHandle: SavedStateHandle,
    val scope: PlayerCoroutineScope,
) {
    /** The device's own settings store, under the name the player's setting writes read it (FlagUpdateAction). */
    val localSettingsStore: DeviceLocalPlayerPreferences get() = deviceLocalPlayerPreferences
    val watchedItemsPreferences = watchedItemsPreferences
    /** PlayerViewModel2 passes the active profile's id in the maxRetries slot; the player's profile reads go by this name. */
    val profileId: Int get() = maxRetries
    /** The names PlayerListener and the subtitle download read these under. */
    val context: Context get() = appContext
    val streamHeaders: Map<String, String> get() = requestHeaders
    val isReleasing: Boolean get() = isPlayerReleasing
    val launchStreamName: String? get() = streamName
    val contentTitle: String get() = title
    val currentMimeType: String? get() = mimeType
    val playerEngine: PlayerEngine? get() = activeEngine
    var recoveryJob: Job? by this::errorRecoveryJob
    var bufferingJob: Job? by this::bufferingWatchdogJob
    /** The state, timeline and skip job under the names the chapter steps (PlayerSessionState) use. */
    val state: MutableStateFlow<PlayerUiState> get() = mutableUiState
    val timeline: StateFlow<PlaybackTimeline> get() = playbackTimeline
    var skipJob: Job? by this::autoSkipJob
    fun updatePlaybackPosition(positionMs: Long) = updatePlaybackTimeline(currentPosition = positionMs)
    fun logPlaybackEvent(event: String, detail: String) = logEvent(event, detail)
    /** The watch party and player steps under the names the party sync loop (PlaybackSyncKt) calls. */
    val partyManager: PartyController get() = party
    fun getPlayerDurationMs(): Long = playerDuration()
    fun seekPlayer(positionMs: Long, parameters: SeekParameters, replacesPendingSeek: Boolean) = PlaybackGuard.seekTo(this, positionMs, parameters, replacesPendingSeek)
    fun pendingSeekMs(): Long? = pendingSeekMs
    var pauseRequested: Boolean by this::userPaused
    /** The episode playing and the content type, as the next-episode steps (PlaybackStateKt) read them. */
    val seasonNumber: Int? get() = currentSeason
    val episodeNumber: Int? get() = currentEpisode
    val currentType: String? get() = contentType
    fun setPlayerPaused(paused: Boolean) = if (paused) exoPlayer.pause() else exoPlayer.play()
    fun hasActiveMedia(): Boolean = isPlaybackActive
    fun showPlayerControls() = ControlsVisibility.show(this)
    fun scheduleControlsHide() = ControlsVisibility.scheduleHide(this)
    fun notifyPlaybackPaused() = syncPlaybackStatus()
    fun notifyPlaybackResumed() = syncPlaybackStatus()
    fun startPauseTimer() = startPauseOverlayTimer()
    fun cancelPauseTimer() = cancelPauseOverlayTimer()
    fun scheduleControlsAutoHide() = scheduleControlsHide()
    fun dispatchStopCommand() = stopCurrentPlayback()
    fun dispatchPauseCommand() = pauseCurrentPlayback()
    var playerScope: CoroutineScope? = null
    var subtitleAutoSelected: Boolean = false
    var audioAutoSelected: Boolean = false
    var progressSaveJob: Job? = null
    var seekPreview: SeekPreview? = null
    var pendingAutoPlay: Boolean = false
    var pendingAudioTrackIndex: Int? = null
    var bufferingWatchdogJob: Job? = null
    var userPaused: Boolean = false
    var nextEpisodePrefetched: Boolean = false
    var partyHostMode: Boolean = false
    var lastErrorMessage: String? = null
    var volumeController: VolumeController? = null
    var hasSeekedToResume: Boolean = false
    var subtitleRetryCount: Int = 0
    var isReleased: Boolean = false
    var lastProgressSaveMs: Long = 0L
    var controlsHideJob: Job? = null
    var frameRateSwitched: Boolean = false
    var lastScrobbleId: String? = null
    var activityRef: WeakReference<*>? = null
    var lastSeekAtMs: Long = 0L
    var audioRetryCount: Int = 0
    var partySyncJob: Job? = null
    var hasStartedPlayback: Boolean = false
    var isSeeking: Boolean = false
    var skipIntroShown: Boolean = false
    var decoderFallbackCount: Int = 0
    var partyRoomId: String? = null
    var skipOutroShown: Boolean = false
    var subtitleDelayMs: Int = 0
    var parentalGuide: ParentalGuide? = null
    var nextEpisodeDismissed: Boolean = false
    var skipIntroJob: Job? = null
    var serverPollJob: Job? = null
    var currentAudioLanguage: String? = null
    var isBuffering: Boolean = false
    var recommendationJob: Job? = null
    /** The post-play screen's titles like the one played, offered once it plays to its end. */
    val postPlay = PlayerUiController(scope)
    var isInitialized: Boolean = false
    var trackPrefsRestored: Boolean = false
    // The saved progress playback resumes from, and whether this session already stored its end.
    var pendingResumeProgress: WatchProgress? = null
    var completionHandled: Boolean = false
    var retryJob: Job? = null
    // The cloud-library file playing (PlayerSuspendTask), and the media-server session of the stream.
    var cloudPlaybackContext: WelveLixPlaybackContext? = null
    var activeSessionKey: String? = null
    var pendingSessionKey: String? = null
    // @Volatile makes writes visible to other threads immediately. It does not make
    // read-then-write sequences atomic.
    @Volatile
    var isPlayerReleasing: Boolean = false
    var player: ExoPlayer? = null
    @Volatile
    var lastVolume: Float = 0f
    var selectedAudioTrackId: String? = null
    var trackSelector: PlayerTrackSelector? = null
    val extractorsConfig = ExtractorsConfig()
    @Volatile
    var playerView: PlayerView? = null
    var bufferingStartedAtMs: Long = 0L
    /** The buffering check of the buffering that goes on (startBufferingTimeout), and whether the warning was dismissed. */
    var bufferingTimeoutJob: Job? = null
    var bufferingWarningDismissed: Boolean = false
    var selectedSubtitleTrackId: String? = null
    var mediaSession: MediaSession? = null
    var loadControl: DefaultLoadControl? = null
    var subtitlesEnabledOverride: Boolean? = null
    var mediaSessionCallback: MediaSessionCallback? = null
    var analyticsListener: AnalyticsListener? = null
    var lastPositionUpdateMs: Long = 0L
    var lastSubtitleUrl: String? = null
    var ffmpegAudioRenderer: FfmpegAudioRenderer? = null
    var positionUpdateJob: Job? = null
    var pendingSubtitleLanguage: String? = null
    var pendingAudioLanguage: String? = null
    var audioDelayProcessor: AudioDelayProcessor? = null
    var isInPictureInPicture: Boolean = false
    var hideSeekOverlayJob: Job? = null
    var pendingPlaybackSpeed: Float? = null
    var skipIntroState: SkipIntroState? = null
    var isScrubbing: Boolean = false
    var subtitleLoadJob: Job? = null
    var introSegment: SkipSegment? = null
    var controlsVisible: Boolean = false
    var autoPlayNextEnabled: Boolean = false
    var streamLoadJob: Job? = null
    var streamIndex: Int = 0
    var recapSegment: SkipSegment? = null
    var hasReportedIssue: Boolean = false
    var isDialogOpen: Boolean = false
    var addonSubtitleJob: Job? = null
    var lastBufferingEventMs: Long = 0L
    var outroSegment: SkipSegment? = null
    var nextEpisodeJob: Job? = null
    var nextEpisodeAutoPlayArmed: Boolean = false
    var trackingJob: Job? = null
    var nextEpisodeCard: NextEpisodeCard? = null
    var nextEpisodeCardShown: Boolean = false
    var isStillWatchingPromptVisible: Boolean = false
    var watchProgressJob: Job? = null
    var hasRestoredTracks: Boolean = false
    var nextEpisode: PlayerEpisode? = null
    var nextEpisodeStreamUrl: String? = null
    var isSwitchingSource: Boolean = false
    var errorRecoveryJob: Job? = null
    var lastUserInteractionMs: Long = 0L
    var previousEpisode: PlayerEpisode? = null
    var stillWatchingJob: Job? = null
    var lastSourceError: String? = null
    var awaitingFirstFrame: Boolean = false
    var isTunnelingActive: Boolean = false
    var pendingSeekPosition: Long = 0L
    var osdHideJob: Job? = null
    var hasRenderedFirstFrame: Boolean = false
    var isEpisodeListOpen: Boolean = false
    var sourceListLoaded: Boolean = false
    var scrobbleItem: ScrobbleItem? = null
    var sourceListJob: Job? = null
    var hasFallbackAttempted: Boolean = false
    var selectedSubtitle: Subtitle? = null
    var trackSnapshot: TrackSnapshot? = null
    var partyJoined: Boolean = false
    var pendingVolume: Float? = null
    var isDolbyVisionFallback: Boolean = false
    var lastStallAtMs: Long = 0L
    var hasAutoSkipped: Boolean = false
    var lastPartyEvent: String? = null
    /** The party sync loop's view: the media key it last saw, its correction rate (null while none), the party message's hide. */
    var lastPartyMediaKey: String? = null
    var currentPlaybackRate: Float? = null
    var pendingMessageJob: Job? = null
    var hasAppliedAudioDelay: Boolean = false
    var pendingResume: Boolean = false
    var stallCount: Int = 0
    var lastHeartbeatMs: Long = 0L
    var heartbeatJob: Job? = null
    var skipCreditsEnabled: Boolean = false
    var sourceAttemptCount: Int = 0
    var frameRateJob: Job? = null
    var parentalGuideJob: Job? = null
    var selectedSourceIndex: Int = 0
    var isSubtitleMenuOpen: Boolean = false
    var videoWidth: Int? = null
    var torrentStatusJob: Job? = null
    var metaJob: Job? = null
    var lastScrobbleAtMs: Long = 0L
    var needsTrackRestore: Boolean = false
    var videoHeight: Int? = null
    var torrentReady: Boolean = false
    var subtitleSearchJob: Job? = null
    var lastSavedPositionMs: Long = 0L
    var activeEngine: PlayerEngine? = null
    var torrentProgress: Double = 0.0
    var isAudioMenuOpen: Boolean = false
    var episodeListJob: Job? = null
    var errorRetryCount: Int = 0
    var fallbackEngine: PlayerEngine? = null
    var resumeFromMs: Long? = null
    var hdrSupported: Boolean? = null
    var cloudProgressJob: Job? = null
    /** The series' shuffle settings, watched episodes and progress, as the next episode is picked by them. */
    var shuffleState: PlaybackShuffleState? = null
    // Set by the meta and shuffle collectors launched in init, so declared above it.
    /** The video of the next episode the card offers; null where none follows. */
    var nextEpisodeVideo: Video? = null

    /** The title's videos, genres and country from its meta (applyMetaToSession). */
    var metaVideos: List<Video> = emptyList()
    var metaGenres: List<String> = emptyList()
    var metaCountry: String? = null
    var torrentStatusText: String? = null
    var isSpeedMenuOpen: Boolean = false
    var sessionStartedAtMs: Long = 0L
    var selectedAudioIndex: Int = 0
    var autoFrameRateEnabled: Boolean = false
    var hasLoggedFirstFrame: Boolean = false
    var playbackMetrics: PlaybackMetrics? = null
    var lastTrackingSyncMs: Long = 0L
    var subtitleSelectionIndex: Int = 0
    var subtitlePrefetchJob: Job? = null
    var pendingSubtitleReload: Boolean = false
    var pendingSubtitleId: String? = null
    var isSourceMenuOpen: Boolean = false
    @Volatile
    var currentHostName: String? = null
    var isStreamRefreshing: Boolean = false
    var nextEpisodePlan: NextEpisodePlan? = null
    var serverSessionId: String? = null
    var pendingStartPositionMs: Long? = null
    var hasTrackedStart: Boolean = false
    var serverProgressJob: Job? = null
    var lastSelectedAddon: String? = null
    var playerViewRef: WeakReference<*>? = null
    var isSeekBarFocused: Boolean = false
    var serverSyncJob: Job? = null
    var preferredAudioIndex: Int? = null
    var loadingTimeoutJob: Job? = null
    var lastLoadedUrl: String? = null
    var showDebugOverlay: Boolean = false
    var statsJob: Job? = null
    var preferredSubtitleIndex: Int? = null
    var speedResetJob: Job? = null
    var pendingSubtitleIndex: Int? = null
    var seekJob: Job? = null
    var currentVideo: Video? = null
    var isInfoOverlayVisible: Boolean = false
    var nextEpisodeCountdownJob: Job? = null
    var autoSkipJob: Job? = null
    var lastSelectedStreamName: String? = null
    var partyEventsJob: Job? = null
    var hasLoadedEpisodes: Boolean = false
    var serverPlaybackActive: Boolean = false
    var hasAppliedPreferredTracks: Boolean = false
    var trackPreferenceJob: Job? = null
    var hasShownParentalGuide: Boolean = false
    var serverTranscoding: Boolean = false
    var nextEpisodeSearchJob: Job? = null
    var isLoadingNextEpisode: Boolean = false
    var lastTrackingEventId: String? = null
    var savedProgress: WatchProgress? = null
    var serverStreamId: String? = null
    var resolvedStreamName: String? = null
    var isPlayerReady: Boolean = false
    var isLiveEdge: Boolean = false
    var serverQuality: String? = null
    var hasUserInteracted: Boolean = false
    var hasAppliedZoom: Boolean = false
    var hasAppliedSpeed: Boolean = false
    var partyMemberCount: Int = 0
    var ioScope: CoroutineScope? = null
    var lastErrorAtMs: Long = 0L
    var hasPrefetchedSubtitles: Boolean = false
    var serverRetryCount: Int = 0
    var metaLoadJob: Job? = null
    var trackPreferences: Map<String, String> = emptyMap()
    var audioDelayRoutes: Map<String, Int> = emptyMap()
    var tmdbSettings: TmdbSettings? = null
    // The torrent stream this player asked the engine for (PlaybackActions), and its start job.
    var streamJob: Job? = null
    var streamRequested: Boolean = false
    var requestedInfoHash: String? = null
    var requestedFileIndex: Int? = null
    var playbackSessionPreparing: Boolean = false
    var loadingStage: String? = null
    // The video whose streams the sources panel lists: the next episode, or null for the one playing.
    var sourcesVideo: Video? = null
    /** The stream being resolved before it plays (ResolveAndPlayStream). */
    var pendingStream: Stream? = null
    // The chapters shown and the content they were read for.
    var chapters: List<Chapter> = emptyList()
    var lastChapterContentId: String? = null
    // The audio output the sound takes, followed while the player is open (AudioRouteHandler).
    var audioDeviceListener: AudioDeviceListener? = null
    internal var audioOutputRoute: AudioOutputRoute? = null

    val localizedContext: Context = LocaleContext.wrap(context)
    val appContext: Context get() = localizedContext

    // Free-text arguments go through decodedArg. Identifier arguments are read raw, and an empty
    // string becomes null. Numbers that fail to parse become null rather than 0.
    // startFromBeginning is true only for the exact text "true"; "TRUE" or "1" yield false.
    val launchParams = PlayerLaunchParams(
        savedStateHandle.get<String>("streamUrl") ?: "",
        savedStateHandle.decodedArg("title") ?: "",
        savedStateHandle.decodedArg("streamName"),
        savedStateHandle.decodedArg("year"),
        savedStateHandle.decodedArg("headers"),
        savedStateHandle.get<String>("contentId")?.takeIf { it.isNotEmpty() },
        savedStateHandle.get<String>("contentType")?.takeIf { it.isNotEmpty() },
        savedStateHandle.decodedArg("contentName"),
        savedStateHandle.decodedArg("poster"),
        savedStateHandle.decodedArg("backdrop"),
        savedStateHandle.decodedArg("logo"),
        savedStateHandle.get<String>("videoId")?.takeIf { it.isNotEmpty() },
        savedStateHandle.get<String>("season")?.toIntOrNull(),
        savedStateHandle.get<String>("episode")?.toIntOrNull(),
        savedStateHandle.decodedArg("episodeTitle"),
        savedStateHandle.get<String>("bingeGroup")?.takeIf { it.isNotEmpty() },
        savedStateHandle.decodedArg("filename"),
        savedStateHandle.get<String>("videoHash")?.takeIf { it.isNotEmpty() },
        savedStateHandle.get<String>("videoSize")?.toLongOrNull(),
        savedStateHandle.get<String>("startFromBeginning")?.toBooleanStrictOrNull() == true,
        savedStateHandle.decodedArg("addonName"),
        savedStateHandle.decodedArg("addonLogo"),
        savedStateHandle.decodedArg("streamDescription"),
        savedStateHandle.get<String>("infoHash")?.takeIf { it.isNotEmpty() },
        savedStateHandle.get<String>("fileIdx")?.toIntOrNull(),
        savedStateHandle.decodedArg("sources"),
        savedStateHandle.decodedArg("contentLanguage"),
        savedStateHandle.decodedArg("cloudSessionToken"),
        savedStateHandle.decodedArg("rememberedAudioLanguage"),
        savedStateHandle.decodedArg("rememberedAudioName"),
        savedStateHandle.get<String>("launchStartedAtMs")?.toLongOrNull(),
        savedStateHandle.get<String>("profileId")?.toIntOrNull(),
        savedStateHandle.get<String>("audioDelayMs")?.toIntOrNull(),
        savedStateHandle.decodedArg("audioDelayLanguage"),
    )

    val streamUrl = launchParams.streamUrl
    val title = launchParams.title
    val streamName = launchParams.streamName
    val year = launchParams.year
    val contentId = launchParams.contentId
    val contentType = launchParams.contentType
    val contentName = launchParams.contentName
    val poster = launchParams.poster
    val backdrop = launchParams.backdrop
    val logo = launchParams.logo
    val videoId = launchParams.videoId
    val season = launchParams.season
    val episode = launchParams.episode
    val episodeTitle = launchParams.episodeTitle
    val launchStartedAtMs = launchParams.launchStartedAtMs
    val cloudSessionToken = launchParams.cloudSessionToken

    val mediaSourceFactory = PlayerMediaSourceFactory(context.applicationContext).apply {
        onCacheEvent = { handleMediaCacheEvent() }
    }
    val cacheStatsListener: () -> Unit = { onMediaCacheStats() }

    // The listener slot is shared across instances, so creating a new player overrides the
    // previous one. The listener must be declared above this block or it would still be null here.
    init {
        PlayerMediaSourceFactory.statsListener = cacheStatsListener
    }

    // Acquired at construction and held until release() has run.
    var wakeLock = PlaybackWakeLock.acquire()
    var videoHash: String? = launchParams.videoHash
    var videoSize: Long? = launchParams.videoSize
    // When no filename was passed, one is derived from the stream URL.
    var filename: String? = launchParams.filename ?: fileNameFromUrl(streamUrl)
    val addonName = launchParams.addonName
    val addonLogo = launchParams.addonLogo
    val streamDescription = launchParams.streamDescription
    var contentLanguage = launchParams.contentLanguage
    var responseHeaders: Map<String, String> = emptyMap()
    var alternateUrls: List<String> = emptyList()
    // These three have no initializer and are definitely assigned in the init block below. Any
    // initializer that reads them, such as mutableUiState, must stay below that block.
    var currentStreamUrl: String
    var mimeType: String?
    var requestHeaders: Map<String, String>

    // Property initializers and init blocks run in declaration order. This block needs
    // launchParams and filename, which are declared above it.
    init {
        val rawHeaders = launchParams.headers
        // Headers arrive either as a JSON object or as a URL-encoded query string
        val headers: Map<String, String> = if (!rawHeaders.isNullOrEmpty()) {
            try {
                // A leading "{" after leading whitespace selects the JSON path. Any other text is
                // treated as "name=value&name=value".
                if (rawHeaders.trimStart().startsWith("{")) {
                    val json = de.c_2(rawHeaders)
                    val parsed = LinkedHashMap<String, String>()
                    val keys = json.i()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = json.r(key, "")
                        // Entries with an empty key or an empty value are dropped.
                        if (key.isNotEmpty() && value.isNotEmpty()) {
                            parsed[key] = value
                        }
                    }
                    PlayerMediaSourceFactory.sanitizeHeaders(parsed)
                } else {
                    PlayerMediaSourceFactory.sanitizeHeaders(
                        rawHeaders.split("&")
                            .associate { pair ->
                                val parts = pair.split("=", limit = 2)
                                // Only the first "=" splits a pair, so values may contain "=".
                                // Each side is percent-decoded, and "+" becomes a space. A pair
                                // with no "=" becomes an empty key, which the filterKeys below
                                // removes. When the same key appears twice, associate keeps the
                                // last one.
                                if (parts.size == 2) {
                                    URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts[1], "UTF-8")
                                } else {
                                    "" to ""
                                }
                            }
                            .filterKeys { it.isNotEmpty() }
                    )
                }
            } catch (e: Exception) {
                // Any parse or decode failure leaves the stream with no extra headers instead of
                // failing construction.
                emptyMap()
            }
        } else {
            emptyMap()
        }
        // The URL that is actually played and the headers sent with it come from
        // splitStreamRequest, not from the raw streamUrl argument.
        val request = PlayerMediaSourceFactory.splitStreamRequest(streamUrl, headers)
        currentStreamUrl = request.url
        // responseHeaders is still the empty map here, so at construction the MIME type can only
        // come from the URL and the filename.
        mimeType = PlayerMediaSourceFactory.resolveMimeType(request.url, filename, responseHeaders)
        requestHeaders = request.headers
        // Alternates are looked for in the original argument first, and in the split URL only when
        // the original yields none.
        alternateUrls = extractAlternateUrls(streamUrl).ifEmpty { extractAlternateUrls(currentStreamUrl) }
    }

    // These start from the launch arguments. For cloud content with a current item, the init block
    // below overwrites them. That block runs after mutableUiState exists, so it has to push the
    // new values into the UI state as well.
    var currentVideoId: String? = videoId
    var currentSeason: Int? = season
    var currentEpisode: Int? = episode
    var currentEpisodeTitle: String? = episodeTitle

    // Arguments are positional, so their order must match the PlayerUiState constructor exactly. A
    // swap between two parameters of the same type still compiles and silently moves a value into
    // the wrong field. The season, episode, video id and episode title here are the launch values,
    // because this initializer runs before the cloud branch of the later init block.
    val mutableUiState = MutableStateFlow(
        PlayerUiState(
            false, true, false, null, title, contentName, year, contentType, streamName, currentStreamUrl,
            launchParams.infoHash, launchParams.fileIdx, launchParams.addonName, launchParams.streamDescription,
            backdrop, logo, null, emptyList(), true, false, null, 1.0f, true, false, false, true, null, null,
            false, 0L, true,
            true, false, false, false, false, emptyList(), emptyList(), emptyList(), false, emptyList(), -1, -1,
            emptyList(), false, 0, 0, false,
            false, 0, false, FrameRateMatchingMode.OFF, false, false, false, false, false, false, 0, emptyList(),
            null, null, null, false, null,
            false, false, SubtitleStyleSettings(), false, emptyList(), false, null, null, emptyList(), null,
            false, null, emptyList(), emptyList(), null,
            emptyList(), currentSeason, currentEpisode, currentVideoId, currentEpisodeTitle, false,
            EpisodeOptionsOverlayStyle.BLUR, emptyMap(), emptySet(), false, false, null, emptyList(), null,
            emptyList(),
            emptyList(), emptyList(), null, null, null, null, false, false, null, false, false, null,
            emptyList(), null, emptyList(),
            emptyList(), emptyList(), true, true, BadgePlacement.BOTTOM, emptyList(), null, false,
            SourceLoadState.Idle, null, null, null, emptyList(), false, false, null,
            false, false, null, false, null, false, StreamAutoPlayMode.MANUAL, false, false, false, "", false,
            "", 0.0f, null, 0.0f,
            false, PlayerEngine.EXOPLAYER, ToneMappingMode.OFF, false, LorranoRenderType.OVERLAY_OPEN_GL,
            AssHandlerConfig(), null, false, 0, OriginalMode.ORIGINAL, false, false, false,
            "", false, null, false, 0L,
            0L, 0, 0, 0.0f, 0.0f, false, null, 0.0f, true, false
        )
    )
    val uiState: StateFlow<PlayerUiState> = mutableUiState.asStateFlow()
    /** The other names the files read this state flow under (Java reads _uiState and setPendingSeekMs as fields). */
    @JvmField val _uiState: MutableStateFlow<PlayerUiState> = mutableUiState
    @JvmField val setPendingSeekMs: MutableStateFlow<PlayerUiState> = mutableUiState
    val _setPendingSeekMs: MutableStateFlow<PlayerUiState> get() = mutableUiState
    val _mutableState: MutableStateFlow<PlayerUiState> get() = mutableUiState

    /** Events that reach the player from elsewhere than the screen (the watch party). */
    val remoteEvents = MutableSharedFlow<PlaybackEvent>(extraBufferCapacity = 16)

    // Launched while the constructor is still running. If this coroutine starts before
    // construction finishes, properties declared below this block are not yet initialised.
    init {
        scope.launch { collectPlaybackEvents() }
    }

    val playbackTimelineState = MutableStateFlow(PlaybackTimeline())
    val playbackTimeline: StateFlow<PlaybackTimeline> = playbackTimelineState.asStateFlow()
    val seekThrottle = PlaybackEventThrottle(0)
    var audioTrackPreference = AudioTrackPreference()
    val frameRateMatcher = FrameRateMatcher()

    // Setting new cues also refreshes the plain-text index of the subtitle lines
    var subtitleCues: List<CuesWithTiming> = emptyList()
        set(value) {
            field = value
            val texts = value
                .flatMap { timing -> timing.cues }
                .mapNotNull { cue -> cue.text?.toString()?.takeIf { !it.isBlank() } }
            subtitleTextTracker.update(texts)
        }
    var episodes: List<Any> = emptyList()
    var watchedEpisodeIds: Set<Any> = emptySet()
    var playbackDiagnostics: PlaybackDiagnostics = PlaybackDiagnostics.EMPTY
    val retryCount = AtomicLong(0L)
    val errorTracker = PlaybackErrorTracker()
    val recentSeekEvents = ArrayDeque<Any>()
    val recentBufferEvents = ArrayDeque<Any>()
    val recentErrorEvents = ArrayDeque<Any>()
    var playbackPhase: String = "idle"
    var lastStatusMessage: String = ""
    val progressSaveIntervalMs: Long = 5000L
    var isFirstLoad: Boolean = true
    var cloudItems: List<Any> = emptyList()
    var cloudSession: CloudPlaybackSession? = cloudPlaybackSessionStore.sessionFor(cloudSessionToken)
    var availableStreams: List<Any> = emptyList()
    var audioTracks: List<Any> = emptyList()
    var subtitleTracks: List<Any> = emptyList()
    var addonSubtitles: List<Any> = emptyList()
    var videoTracks: List<Any> = emptyList()
    var showSubtitles: Boolean = true
    var failedStreamUrls: Set<Any> = emptySet()
    val attemptedStreamUrls = LinkedHashSet<Any>()
    var skippedSegments: Set<Any> = emptySet()
    var preferredEngine: PlayerEngine = PlayerEngine.EXOPLAYER
    var streamAutoPlayMode: StreamAutoPlayMode = StreamAutoPlayMode.MANUAL
    var seekStepSeconds: Int = 10
    var nextEpisodeThresholdMode: NextEpisodeThresholdMode = NextEpisodeThresholdMode.PERCENTAGE
    var nextEpisodeThresholdPercent: Float = 98.0f
    var nextEpisodeThresholdMinutes: Float = 2.0f
    var maxSourceRetries: Int = 3
    var decoderMode: DecoderMode = DecoderMode.AUTO_SAFE
    var embeddedSubtitles: List<Any> = emptyList()
    var bingeGroupKey: String? = launchParams.bingeGroup
    // A missing launch delay is applied as 0.
    var audioDelay: AudioDelayParts =
        AudioDelayParts().withStream(launchParams.audioDelayMs ?: 0, launchParams.audioDelayLanguage)
    val positionUpdateIntervalMs: Long = 1000L
    val audioGain = AudioGainState().apply { gain = 1.0f }
    val scrobbleState = ScrobbleState()
    val subtitleTextTracker = SubtitleTextTracker()
    val progressThrottle = PlaybackEventThrottle(1)
    val hasTriedRefresh = AtomicBoolean(false)
    val stallTimeoutMs: Long = 5000L
    val seekDebounceMs: Long = 700L
    val playbackStartTimeMs = AtomicLong(0L)
    val lastPositionMs = AtomicLong(0L)
    val watchedTimeMs = AtomicLong(0L)
    var aspectRatioIndex: Int = 1
    @Volatile
    var bufferSettings: BufferSettings = PlayerSettings().bufferSettings
    val loggedEvents = LinkedHashSet<Any>()
    val failedSubtitleSources = LinkedHashSet<Any>()
    val failedAudioSources = LinkedHashSet<Any>()
    val triedAudioTracks = LinkedHashSet<Any>()
    val triedVideoDecoders = LinkedHashSet<Any>()
    // Treated as a torrent only when an info hash is present and the URL does not start with
    // "http". An "https" URL therefore does not count as a torrent either.
    var isTorrentStream: Boolean = launchParams.infoHash != null && !streamUrl.startsWith("http")
    var infoHash: String? = launchParams.infoHash
    var fileIdx: Int? = launchParams.fileIdx
    // Empty entries are dropped. A parse failure, or a list that ends up empty, yields null and
    // never an empty list.
    var sourceUrls: List<String>? = launchParams.sources?.let { sources ->
        runCatching {
            val array = de.a_2(sources)
            (0 until array.c()).mapNotNull { index -> array.d(index).takeIf { it.isNotEmpty() } }
        }.getOrNull()?.takeIf { it.isNotEmpty() }
    }
    // Starts at -1, outside any valid list index.
    var selectedSourceListIndex: Int = -1

    init {
        scope.launch { observePlayerSettings() }
        // Cloud playback takes its episode position from the session rather than from metadata.
        // Season is fixed at 1 and the episode number is the session index plus one, so index 0
        // shows as episode 1. With no session or no current item, the launch values stay. This
        // branch loads neither metadata nor the parental guide.
        if (contentType.equals("cloud", ignoreCase = true)) {
            val session = cloudSession
            if (session != null) {
                cloudItems = session.playableItems()
                val item = session.currentItem()
                if (item != null) {
                    currentVideoId = session.videoIdOf(item)
                    currentSeason = 1
                    currentEpisode = session.currentIndex() + 1
                    currentEpisodeTitle = item.title
                    mutableUiState.update {
                        it.copy(
                            currentSeason = currentSeason,
                            currentEpisode = currentEpisode,
                            currentVideoId = currentVideoId,
                            currentEpisodeTitle = currentEpisodeTitle,
                        )
                    }
                    updateEpisodeNavigation(false)
                }
            }
        } else {
            val id = contentId
            val type = contentType
            // Metadata and the parental guide load only when both id and type are non-blank. Only
            // the metadata job is kept in metaLoadJob.
            if (id != null && !id.isBlank() && type != null && !type.isBlank()) {
                metaLoadJob = scope.launch { loadMeta(type, id) }
                scope.launch { loadParentalGuide(id, type) }
            }
        }
        scope.launch { observeSubtitleStyle() }
        // The title's addon subtitles, offered in the subtitle dialog beside the video's own tracks.
        loadAddonSubtitles(null, silent = false)
        scope.launch { observeStreamBadgeSettings() }
        val seriesId = contentId
        if (seriesId != null) {
            val type = contentType
            // Episodes load only for type "series" or "tv", ignoring case. This check is separate
            // from the cloud branch, but a "cloud" type never matches it.
            if (type != null && (type.equals("series", ignoreCase = true) || type.equals("tv", ignoreCase = true))) {
                scope.launch { loadEpisodes(seriesId, type) }
                scope.launch { observeWatchedEpisodes(seriesId) }
                scope.launch { observeShuffleState(seriesId, type) }
            }
        }
        scope.launch { observeTrackPreferences() }
        scope.launch { observeAudioDelayRoutes() }
        scope.launch { observeLayoutPreferences() }
        scope.launch { observeTorrentStatus() }
        scope.launch { observeTmdbSettings() }
        // The watch party: its events, and the player following its play state (PlaybackSyncKt).
        launchSyncJobs()
        scope.launch { observeServerPlayback() }
        scope.launch { observeSkipIntroSettings() }
    }

    val coroutineScope: CoroutineScope
        get() = scope

    val pendingSeekMs: Long?
        get() = mutableUiState.value.pendingSeekMs

    // When the value is unchanged, the same state instance is returned, so collectors receive no
    // new emission.
    fun updatePendingSeekMs(value: Long?) {
        mutableUiState.update { state ->
            if (state.pendingSeekMs != value) state.copy(pendingSeekMs = value) else state
        }
    }

    /** Names the loading step under way and shows its message and progress (0-100) on the loading overlay. */
    fun updateLoadingStage(stage: String, message: String?, showOverlay: Boolean, progress: Int) {
        loadingStage = stage
        _uiState.update { it.copy(loadingMessage = message, showLoadingOverlay = showOverlay, loadingProgress = progress) }
    }

    // Lowercasing uses Locale.ROOT so the key does not depend on the device language. For example,
    // type "Movie" with id "abc" gives "movie|abc". The result is null when either part is missing
    // or blank.
    fun currentVideoKey(): String? {
        val type = contentType?.lowercase(Locale.ROOT)
        val id = currentVideoId
        return if (type != null && !type.isBlank() && id != null && !id.isBlank()) "$type|$id" else null
    }

    // Teardown order: playback jobs are cancelled first, then diagnostics and cache state are
    // recorded, shared static slots are cleared, the player is released, and the wake lock is
    // released last.
    fun release() {
        cancelPlaybackJobs()
        val diagnostics = playbackDiagnostics
        // Diagnostics are written only for a session that recorded a start time.
        if (diagnostics.startedAtMs > 0L) {
            // endedAtMs is stamped now only when at least one failure occurred and the end reason
            // is one of TERMINAL_END_REASONS. Otherwise the existing endedAtMs is kept as is.
            val ended = diagnostics.failureCount > 0 && TERMINAL_END_REASONS.contains(diagnostics.endReason)
            val snapshot = diagnostics.copy(
                cacheSummary = mediaSourceFactory.cacheSummary(localizedContext),
                endedAtMs = if (ended) System.currentTimeMillis() else diagnostics.endedAtMs,
            )
            playbackDiagnostics = snapshot
            scope.launch { persistPlaybackDiagnostics(snapshot) }
        }
        val enabled = mediaSourceFactory.vodCacheEnabled
        val active = mediaSourceFactory.isActive
        val stats = PlayerMediaSourceFactory.cacheStats()
        Log.i("PlayerMediaSource", "VOD_CACHE_END: enabled=$enabled active=$active stats=$stats")
        // The listener is cleared only if it is still this instance's own. If a newer player has
        // already registered its listener, that listener is left in place.
        if (PlayerMediaSourceFactory.statsListener === cacheStatsListener) {
            PlayerMediaSourceFactory.statsListener = null
        }
        val allocator = loadControl?.allocator
        if (allocator != null) {
            // The shared allocator is cleared only when it belongs to this player's load control,
            // for the same reason.
            if (SharedAllocator.allocator === allocator) {
                SharedAllocator.allocator = null
            }
        }
        // Any earlier trim job is cancelled before a new one is launched, so at most one trim is
        // started from here.
        PlayerMediaSourceFactory.cacheTrimJob?.cancel()
        PlayerMediaSourceFactory.cacheTrimJob =
            PlayerMediaSourceFactory.cacheScope.launch { PlayerMediaSourceFactory.trimCache() }
        releasePlayer()
        wakeLock.release()
    }

    // Each default reads the current timeline value at call time, so callers pass only the fields
    // that changed. Negative inputs are clamped to 0; for example, an unknown negative duration is
    // stored as 0.
    fun updatePlaybackTimeline(
        currentPosition: Long = playbackTimelineState.value.currentPosition,
        duration: Long = playbackTimelineState.value.duration,
        bufferedPosition: Long = playbackTimelineState.value.bufferedPosition,
        isLive: Boolean = playbackTimelineState.value.isLive,
        watchedDurationMs: Long = playbackTimelineState.value.watchedDurationMs,
    ) {
        // uiState is updated only when the live flag actually changes, which spares its collectors
        // an update on every position tick.
        if (mutableUiState.value.isLive != isLive) {
            mutableUiState.update { it.copy(isLive = isLive) }
        }
        playbackTimelineState.update {
            PlaybackTimelineState(
                currentPosition.coerceAtLeast(0L),
                duration.coerceAtLeast(0L),
                bufferedPosition.coerceAtLeast(0L),
                isLive,
                watchedDurationMs.coerceAtLeast(0L),
            )
        }
    }

    // ---- The player device, as PlayerViewModel2 and the screen reach it ----

    val playerState: StateFlow<PlayerUiState>
        get() = uiState

    /** The open player; initialize() builds it, and a read before that builds it too. */
    val exoPlayer: ExoPlayer
        get() = player ?: buildPlayer()

    /** Copies the player's position into the timeline while the screen is open. */
    val playbackMonitor = PlaybackMonitor(positionUpdateIntervalMs) { syncTimelineFromPlayer() }

    /** Runs the blocking work of the player (diagnostics, cache writes) off the main thread. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val rangeBuffer = RangeBuffer()
    var progressJob: Job? = null
    var loadJob: Job? = null
    var backgroundScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var streamScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // A failure goes through PlayerListener.onPlayerError's recoveries.
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val buffering = playbackState == Player.STATE_BUFFERING
            isBuffering = buffering
            // A buffer that stops growing while buffering is broken by a seek past its edge.
            startBufferingWatch()
            // Buffering that lasts is flagged (the buffering timeout is armed on BUFFERING and cancelled by any other state).
            if (buffering) startBufferingTimeout(this@PlayerViewModel) else cancelBufferingTimeout(this@PlayerViewModel)
            if (playbackState == Player.STATE_READY) {
                isPlayerReady = true
                hasStartedPlayback = true
                // The stream reads again: a later network failure gets the whole retry count.
                networkRetryAttempts = 0
                _uiState.update { it.copy(isRetrying = false) }
                // The stream's first ready state makes it the last playback that played.
                if (lastDiagnostics.result == "Pending") {
                    val duration = exoPlayer.duration
                    recordLastPlayback(lastDiagnostics.copy(
                        result = "Played",
                        firstFrameMs = System.currentTimeMillis() - lastDiagnostics.timestampMs,
                        durationMs = if (duration == C.TIME_UNSET) 0L else duration,
                    ))
                }
            }
            _uiState.update {
                it.copy(
                    isBuffering = buffering,
                    isLoading = playbackState == Player.STATE_IDLE && !hasStartedPlayback,
                    isPlayerReady = isPlayerReady,
                    isTerminalEndFrame = playbackState == Player.STATE_ENDED,
                )
            }
            if (playbackState == Player.STATE_READY) restoreResumePosition(exoPlayer)
            // Played to its end, the title is scrobbled as stopped.
            if (playbackState == Player.STATE_ENDED && hasStartedPlayback) {
                stopCurrentPlayback()
                // With no next episode to go on to, the post-play screen offers titles like this one.
                if (_uiState.value.nextEpisode == null) loadedMeta?.let(postPlay::start)
            }
            syncTimelineFromPlayer()
            // The progress job stops on ENDED and IDLE; BUFFERING leaves it running.
            if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) cancelProgressJob()
            startProgressTracking()
        }
    }

    // ---- What PlayerListener reads the player's tracks into ----

    val telemetry = PlaybackTelemetry()
    var videoCodecLabel: String? = null
    var videoBitrate: Int? = null
    var hasVideoTrack: Boolean = false
    var videoMimeType: String? = null
    var videoCodecs: String? = null
    var videoTrackWidth: Int = 0
    var videoTrackHeight: Int = 0
    var videoTrackBitrate: Int = 0
    var videoColorTransfer: Int? = null
    var videoTrackSelected: Boolean = false
    var videoTrackSupport: Int = 0
    var isVc1Stream: Boolean = false
    var vc1TrackBypassActive: Boolean = false
    var lastVideoTrackSignature: String? = null
    val vc1ForcedVideoHosts = LinkedHashSet<String>()
    var tracksAvailable: Boolean = false
    var pendingAddonSubtitleTrackId: String? = null
    var rememberedSubtitle: RememberedSubtitle? = null
    /** Whether the viewer chose the subtitle or the audio track himself, so no automatic choice replaces it. */
    var subtitleOverridden: Boolean = false
    var audioOverridden: Boolean = false

    // ---- What PlayerListener.onIsPlayingChanged starts and stops ----

    /** A stream auto-opened the stream selector once (markStreamsShown). */
    var streamSelectorAutoOpened: Boolean = false

    /** The position reaches the timeline while the player is open (PlaybackMonitor). */
    fun startPositionTracking() {
        playbackMonitor.start(scope)
    }

    fun stopPositionTracking() {
        playbackMonitor.stop()
    }

    /** Where playback stands is saved as the title's watch progress while it plays (PlaybackPosition). */
    fun startWatchProgressSync() {
        startProgressTracking()
    }

    fun stopWatchProgressSync() {
        cancelProgressJob()
    }

    /** Playback started or resumed: the trackers get a start scrobble at the position reached. */
    fun notifyPlaybackStarted() {
        val item = mediaItem ?: return
        val duration = playerDuration()
        if (duration <= 0L) return
        val progressPercent = (playerCurrentPosition().toFloat() / duration * 100f).coerceIn(0f, 100f)
        val request = item.toTrackingMediaReference(imdbId) ?: return
        scope.launch {
            val failures = trackingScrobbleCoordinator.dispatch(PlayerCommand.START, TrackingScrobbleEvent(request, progressPercent.toDouble()))
            logEvent("start_dispatched", "progress=$progressPercent failures=${failures.map { it.providerId }}")
        }
    }

    /** Playing stopped to buffer: the state shows it as buffering. */
    fun reportBufferingState() {
        _uiState.update { it.copy(isBuffering = true) }
    }

    /** Stopped or paused: the timeline takes where playback stands, and a media server's session is told (reportServerPlayback). */
    fun syncPlaybackStatus() {
        syncTimelineFromPlayer()
        reportServerPlayback()
    }

    /**
     * The viewer's play or pause (the screen's control and keys): a pause of the viewer's own may
     * show the pause overlay once it lasts; playing hides it.
     */
    fun pauseByViewer(paused: Boolean) {
        // A member following a party it can't control pauses by leaving its sync, or is refused (PlaybackSyncKt.reconcileSync).
        if (isSyncActive()) return reconcileSync()
        userPaused = paused
        if (paused) exoPlayer.pause() else {
            hidePauseOverlay()
            exoPlayer.play()
        }
        // A watch party on this title takes the viewer's play state (PlaybackSyncKt).
        sendPlayback(paused = paused)
    }

    /** The party's view of playing: the player is set to play, ready or not. */
    fun isPlaying(): Boolean = player?.playWhenReady == true

    fun getPlayerPositionMs(): Long? = player?.currentPosition

    /** The player's rate, set without touching the speed the viewer chose (the party's sync corrects drift with it). */
    fun setPlaybackRateValue(rate: Float) {
        player?.setPlaybackSpeed(rate)
    }

    fun logTrackDebug(tag: String, detail: String) {
        Log.d("PlayerViewModel", "TRACK_DEBUG $tag $detail")
    }

    fun hasManualSubtitleOverride(): Boolean = subtitleOverridden

    /**
     * Shows the video's subtitle track at [index] of the subtitle list (the player plays that text
     * track), or none for a negative index; an addon subtitle's cues give way.
     */
    fun selectSubtitleTrack(index: Int) {
        subtitleSelectionIndex = index
        subtitleLoadJob?.cancel()
        subtitleCues = emptyList()
        _uiState.update { it.copy(selectedSubtitleIndex = index, selectedAddonSubtitle = null, subtitlesDisabled = index < 0, subtitleCues = emptyList()) }
        val device = player ?: return
        // The index counts the video's own text tracks, as PlayerListener lists them (addon tracks apart).
        var position = 0
        for (group in device.currentTracks.groups) {
            if (group.type != C.TRACK_TYPE_TEXT) continue
            for (trackIndex in 0 until group.length) {
                if (group.getTrackFormat(trackIndex).id?.contains("sysalin-addon-sub:") == true) continue
                if (position++ != index) continue
                if (!group.isTrackSelected(trackIndex)) {
                    device.trackSelectionParameters = device.trackSelectionParameters.buildUpon()
                        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
                        .build()
                }
                return
            }
        }
    }

    /** Loads the addon subtitles' files (download and parse); the picked one's cues show with the video. */
    val subtitlePipeline = SubtitlePipeline(this)
    /** Counts the subtitle loads, each tagged with its number. */
    var requestCounter: Long = 0L

    /**
     * Offers the subtitles of the video playing: those the addons serve for it and those [stream]
     * carries; the subtitle of the video before gives way. A silent load shows no loading state.
     */
    fun loadAddonSubtitles(stream: Stream?, silent: Boolean) {
        addonSubtitleJob?.cancel()
        if (_uiState.value.selectedAddonSubtitle != null) selectSubtitleTrack(-1)
        addonSubtitleJob = scope.launch {
            if (!silent) _uiState.update { it.copy(isLoadingAddonSubtitles = true) }
            val subtitles = fetchAddonSubtitles() + stream?.subtitles.orEmpty()
            fetchedSubtitles = subtitles
            // With "only preferred languages" on, the others are not offered.
            _uiState.update { it.copy(addonSubtitles = filterSubtitlesByLanguage(subtitles), isLoadingAddonSubtitles = false) }
            // One in the preferred subtitle language shows, where the viewer has chosen none.
            autoSelectSubtitles()
        }
    }

    /** Fetches the title's subtitles from each enabled addon that serves subtitles, in the addons' order. */
    suspend fun fetchAddonSubtitles(): List<Subtitle> {
        val id = contentId?.takeIf { it.isNotBlank() } ?: return emptyList()
        val type = contentType?.takeIf { it.isNotBlank() } ?: return emptyList()
        val addons = addonRepository.installedAddons.first().enabledAddons()
            .filter { addon -> addon.resources.any { it.name == "subtitles" } }
        val videoId = currentVideoId ?: id
        // The stream's OpenSubtitles hash and size go with the request, for addons that match by them: hashed once
        // where the stream brought none (loadStreams, through app.sync.TaskContinuation task 9).
        val url = currentStreamUrl
        if (videoHash == null && url.isNotBlank()) {
            val headers = requestHeaders
            val client = DataSourceFactories.buildHttpClient(headers, false)
            val hash = withContext(Dispatchers.IO) { app.sync.TaskContinuation(9, url, headers, client).run(null) } as playback.HashResult?
            if (hash != null) {
                videoHash = hash.hash
                // An already known size is kept; the hash's size only fills a gap.
                if (videoSize == null) videoSize = hash.fileSize
            }
        }
        // The addons are asked at once, each for at most 20 s (the AddonFetchLambda2 over SubtitleFetchAction).
        return coroutineScope {
            AddonFetchLambda2(ArrayList(addons), null, AtomicInteger(), addons.size, mutableListOf(), null, subtitleRepository, videoId, type, null, null, videoSize, videoHash).fetchAll(this)
        }
    }

    /**
     * Shows the addon subtitle of [trackId] (its id, or the id of the text track it is loaded as:
     * "...sysalin-addon-sub:<id>"), where the title has it; false where it has none of that id.
     */
    fun selectAddonSubtitleTrack(trackId: String): Boolean {
        val id = trackId.substringAfter("sysalin-addon-sub:")
        val subtitle = _uiState.value.addonSubtitles.firstOrNull { it.id == id } ?: return false
        _uiState.update { it.copy(selectedAddonSubtitle = subtitle, selectedSubtitleIndex = -1, subtitlesDisabled = false, subtitleCues = emptyList()) }
        subtitleCues = emptyList()
        subtitleLoadJob?.cancel()
        subtitleLoadJob = scope.launch {
            val cues = subtitlePipeline.process(subtitle, CuePositionUtils.mimeTypeFromUrl(subtitle.url), subtitle.url, ++requestCounter)
            if (cues == null) {
                failedSubtitleSources.add(subtitle.url)
                return@launch
            }
            if (_uiState.value.selectedAddonSubtitle != subtitle) return@launch
            subtitleCues = cues
            _uiState.update { it.copy(subtitleCues = cues) }
        }
        return true
    }

    fun updateAudioTracks(tracks: List<TrackInfo>, selectedIndex: Int) {
        audioTracks = tracks
        selectedAudioIndex = selectedIndex
    }

    /** The viewer's pick in the audio dialog: the player switches to that track (FormatUtils.applyPendingTrackSelection). */
    fun selectAudioTrack(track: TrackInfo) {
        audioOverridden = true
        pendingAudioTrackIndex = track.index
        pendingAudioLanguage = track.language
        FormatUtils.applyPendingTrackSelection(this)
    }

    /** The night mode's compressor for the player's audio; its strength follows [nightMode]. */
    val nightModeProcessor = CompressorAudioProcessor()

    /** The audio night mode stored in the player settings, as the audio dialog's night-mode row shows it. */
    val nightMode: StateFlow<AudioNightMode> = playerSettingsDataStore.dataStore.data
        .map { prefs -> prefs[playerSettingsDataStore.audioNightModeKey]?.let { value -> AudioNightMode.entries.firstOrNull { it.storageValue == value } } ?: AudioNightMode.OFF }
        .onEach { nightModeProcessor.setMode(it) }
        .stateIn(scope, SharingStarted.Eagerly, AudioNightMode.OFF)

    /** Opens or closes the audio dialog (the audio control). */
    fun showAudioDialog(show: Boolean) {
        _uiState.update { it.copy(showAudioDialog = show) }
    }

    /** Opens or closes the playback speed panel (the controls' speed action). */
    fun showSpeedDialog(show: Boolean) {
        _uiState.update { it.copy(showSpeedDialog = show) }
    }

    /** Opens or closes the stream info panel (the controls' info action). */
    fun showInfoPanel(show: Boolean) {
        _uiState.update { it.copy(showInfoPanel = show) }
    }

    /**
     * What the stream info panel shows of the stream playing: its addon and description, its file (name and size),
     * the video as the player read it (codec, size, frame rate, bitrate), the audio track playing and the addon
     * subtitle shown. A field not known here stays null and is left out.
     */
    fun streamMetadata(): PlayerMetadata {
        val state = _uiState.value
        val audio = state.audioTracks.firstOrNull { it.index == state.selectedAudioIndex }
        val subtitle = state.selectedAddonSubtitle
        return PlayerMetadata(
            sourceName = state.addonName,
            sourceDescription = state.streamDescription ?: state.streamName,
            playerEngine = state.playerEngine.name,
            fileName = filename,
            fileSize = videoSize,
            videoCodec = videoCodecLabel,
            width = videoWidth,
            height = videoHeight,
            frameRate = state.frameRate.takeIf { it > 0f },
            bitrate = videoBitrate,
            audioCodec = audio?.codec,
            audioChannels = audio?.channelCount?.toString(),
            sampleRate = audio?.sampleRate,
            audioLanguage = audio?.language,
            subtitleName = subtitle?.let { Subtitle.languageCodeToName(it.lang) },
            subtitleLanguage = subtitle?.lang,
            subtitleSource = subtitle?.addonName,
        )
    }

    // ---- What PlayerListener.onPlayerError's recoveries read and set ----

    /** A network failure is retried as many times as the stored retry count says (retry_count); 0 turns the retry off. */
    val networkRetryEnabled: Boolean
        get() = playerSettings().retryCount > 0
    var networkRetryAttempts: Int = 0
    var retryResumePositionMs: Long = 0L
    var isNetworkRetryPending: Boolean = false
    // The Dolby Vision profile 7 conversion in force and the streams that fell back from it.
    var dv7DoviActive: Boolean = false
    var dv7Mode2Active: Boolean = false
    var dvBaseLayerForced: Boolean = false
    val dv7Mode2FailedHosts = LinkedHashSet<String>()
    val hdr10FallbackHosts = LinkedHashSet<String>()
    var doviFallbackRecorded: Boolean = false
    var doviFallbackSummary: String? = null
    var decoderRecoveryDisabled: Boolean = false
    var pcmFallbackAttempted: Boolean = false
    var forcePcmAudio: Boolean = false
    // The one-shot retries of one stream.
    var socketTimeoutRetries: Int = 0
    var npeRetryAttempted: Boolean = false
    var periodHolderRetryAttempted: Boolean = false
    var rangeRestartAttempted: Boolean = false
    var pendingRangeStart: Long? = null
    var formatProbeAttempted: Boolean = false
    var rebufferCount: Int = 0
    var rebufferStartMs: Long = 0L
    var rebufferTotalMs: Long = 0L
    /** The failure playback stopped on, as the playback issue report takes it. */
    var lastErrorInput: PlaybackIssueErrorInput? = null

    /** 1 where the audio may go out passthrough (the stored output is not PCM and passthrough is on), else 0. */
    val audioOutputMode: Int
        get() = playerSettings().let { if (it.audioPassthrough && it.audioOutputMode != AudioOutputMode.PCM) 1 else 0 }

    /**
     * A network failure's retry: after a pause the player opens the stream again where it stopped
     * (PlaybackRestartJob), playing unless the viewer had paused; past the stored retry count the
     * failure ends playback with its message.
     */
    suspend fun retryAfterNetworkError() {
        if (player == null) return
        if (networkRetryAttempts >= playerSettings().retryCount) {
            isNetworkRetryPending = false
            // Null: the message is the player's error, as handlePlaybackError reads it.
            handlePlaybackError(null)
            return
        }
        networkRetryAttempts += 1
        _uiState.update { it.copy(isRetrying = true, isBuffering = true) }
        PlaybackRestartJob(this, usePlayer = true, seekPositionMs = retryResumePositionMs, autoPlay = !userPaused).execute()
        isNetworkRetryPending = false
    }

    /** The audio output failed to open passthrough: a new player plays the stream on at [resumeAtMs] with PCM audio. */
    suspend fun rebuildPlayerWithPcmAudio(resumeAtMs: Long, wasUserPaused: Boolean) {
        reopenStream(resumeAtMs, wasUserPaused)
    }

    /**
     * The stream failed to parse as [previousMime]: it is probed for its format, and where that
     * differs it opens again as that format at [resumeAtMs]; otherwise the failure goes on to the
     * stream fallback, or ends playback with [message].
     */
    suspend fun probeStreamFormatAndRetry(previousMime: String?, resumeAtMs: Long, wasUserPaused: Boolean, message: String, fallbackEnabled: Boolean, error: PlaybackException) {
        val probed = withContext(Dispatchers.IO) { UrlMetaResolver(currentStreamUrl, requestHeaders).resolve() }
        if (probed != null && !probed.equals(previousMime, ignoreCase = true)) {
            logEvent("format_probe", "error=${error.errorCodeName} previous=$previousMime probed=$probed")
            mimeType = probed
            reopenStream(resumeAtMs, wasUserPaused)
        } else if (!ErrorHandler.tryAutoFallback(this, message, fallbackEnabled)) {
            handlePlaybackError(message)
        }
    }

    // A new player opens the stream at the position, paused where the viewer had paused it.
    internal fun reopenStream(resumeAtMs: Long, paused: Boolean) {
        releasePlayer()
        updatePendingSeekMs(resumeAtMs)
        PlayerSetup.initializePlayer(this, autoPlayWhenReady = !paused)
    }

    /** A new player plays the stream from the pending seek position (PlayerSetup.initializePlayer). */
    internal fun startPlayer(playWhenReady: Boolean) {
        isInitialized = true
        // releasePlayer stopped following the audio output; the new player follows it again.
        watchAudioRoute()
        playCurrentStream(fromStart = false)
        if (!playWhenReady) exoPlayer.pause()
    }

    /** Playback stopped on an error: the position monitor, the buffering watch and the overlay timers stop. */
    fun stopPlaybackTimers() {
        playbackMonitor.stop()
        cancelBufferingJob()
        controlsHideJob?.cancel()
        cancelPauseOverlayTimer()
    }

    /** A direct-play media-server stream starts again at [positionMs]: its session plays the same URL. */
    internal fun startStreamPlayback(sessionKey: String?, positionMs: Long) {
        logEvent("direct_play_restart", "session=$sessionKey position=$positionMs")
        reopenStream(positionMs, userPaused)
    }

    private fun buildPlayer(): ExoPlayer {
        val control = DefaultLoadControl()
        loadControl = control
        SharedAllocator.allocator = control.allocator
        // The player is built as in PlayerBuildTask kind 0, which reads its track selector from here.
        val selector = PlayerTrackSelector(appContext)
        trackSelector = selector
        val meter = PlayerBandwidthMeter(DefaultBandwidthMeter.Builder(appContext).build(), false)
        val built = PlayerBuildTask(this, DefaultExtractorsFactory(), requestHeaders, meter, DefaultRenderersFactory(appContext), control, 0)() as ExoPlayer
        built.addListener(playerListener)
        // The tracks, as the player reads them, and its failures, with their recoveries, go through
        // listener (its play-state members are left out: playerListener above stands for them).
        val session = diagnosticsSession.apply { element = lastDiagnostics }
        built.addListener(PlayerListener(this, built, session, true, !launchParams.startFromBeginning, playerSettings(), true))
        player = built
        activeEngine = PlayerEngine.EXOPLAYER
        // The system's audio effects (an equalizer app) attach to the new player's audio session.
        toggleAudioEffectSession(true)
        return built
    }

    /**
     * Builds the player and starts the launch stream: from the saved or pending position unless
     * the launch asked to start from the beginning, playing at once.
     */
    fun initialize() {
        if (isInitialized) return
        isInitialized = true
        sessionStartedAtMs = System.currentTimeMillis()
        playbackDiagnostics = playbackDiagnostics.copy(startedAtMs = sessionStartedAtMs)
        watchAudioRoute()
        val hash = infoHash
        if (isTorrentStream && hash != null) {
            playTorrent(hash, launchParams.startFromBeginning)
            return
        }
        // The title's saved progress is looked up first, so the stream resumes there once ready.
        if (launchParams.startFromBeginning) {
            playCurrentStream()
        } else {
            scope.launch {
                loadSavedProgressSuspend(currentSeason, currentEpisode)
                playCurrentStream()
            }
        }
    }

    // A torrent plays the URL the engine serves it under; the "tracker:" sources go to the engine.
    // Where the engine can't start, its state says why.
    private fun playTorrent(hash: String, fromStart: Boolean) {
        val trackers = sourceUrls.orEmpty().filter { it.startsWith("tracker:") }.map { it.removePrefix("tracker:") }
        streamJob?.cancel()
        streamJob = scope.launch {
            val url = beginStreaming(hash, fileIdx, currentStreamUrl.takeIf { it.isNotBlank() }, trackers) as? String
            if (url == null) {
                _uiState.update { it.copy(isLoading = false, showLoadingOverlay = false) }
                return@launch
            }
            currentStreamUrl = url
            startStatsPolling()
            playCurrentStream(fromStart)
        }
    }

    // Follows the audio output from the start, so each route's own delay applies.
    private fun watchAudioRoute() {
        val manager = appContext.getSystemService(AudioManager::class.java) ?: return
        if (audioDeviceListener == null) {
            val listener = AudioDeviceListener(this)
            manager.registerAudioDeviceCallback(listener, Handler(Looper.getMainLooper()))
            audioDeviceListener = listener
        }
        AudioRouteHandler.currentRoute(appContext)?.let(::applyAudioRoute)
    }

    /** The sound now takes route: its stored device delay applies, the stream's part stays. */
    internal fun applyAudioRoute(route: AudioOutputRoute) {
        audioOutputRoute = route
        audioDelay = audioDelay.withDeviceMs(audioDelayRoutes[route.key] ?: 0)
        _uiState.update { it.copy(audioDelayMs = audioDelay.deviceTotalMs) }
    }

    private fun setSubtitleDelay(delayMs: Int) {
        subtitleDelayMs = delayMs
        subtitleDelayUs.set(delayMs * 1000L)
        _uiState.update { it.copy(subtitleDelayMs = delayMs) }
    }

    // ---- What the subtitle auto-sync panel (SubtitleAutoSync) reads and sets ----

    /** Every subtitle the addons gave for the video, before the language filter; a file's request takes its headers. */
    var fetchedSubtitles: List<Subtitle> = emptyList()
    /** The load of the panel's lines. */
    var subtitleSyncJob: Job? = null
    /** The viewer's own subtitle delay and the shift the panel found, in µs. */
    val subtitleDelayUs = AtomicLong(0L)
    val subtitleSyncOffsetUs = AtomicLong(0L)
    var subtitleDelayOverlayJob: Job? = null

    fun currentPlaybackPositionMs(): Long? = player?.currentPosition

    /**
     * The shift of the cues the player's own text renderer outputs. The player built here renders no
     * text itself (the screen draws the picked subtitle's lines at the state's delay), so it has none.
     */
    fun findSubtitleOffsetHolder(device: ExoPlayer): SubtitleOffsetHolder? = null

    /** The delay the state shows is the one the lines are drawn at, and the one the viewer's steps go on from. */
    fun applySubtitleDelayToPlayer() {
        subtitleDelayMs = _uiState.value.subtitleDelayMs
    }

    /** The title's subtitle delay is kept in the profile's track preferences, by the title's id. */
    fun saveSubtitleDelay() {
        val id = contentId?.takeIf { it.isNotBlank() } ?: return
        val delayMs = subtitleDelayMs
        scope.launch { trackPreferenceDataStore.dataStore.edit { it[intPreferencesKey("subtitle_delay_ms:$id")] = delayMs } }
    }

    /** The delay overlay (with the panel's message) shows for a few seconds. */
    fun showSubtitleDelayOverlayTemporarily() {
        subtitleDelayOverlayJob?.cancel()
        subtitleDelayOverlayJob = scope.launch {
            delay(3000L)
            _uiState.update { it.copy(showSubtitleDelayOverlay = false) }
        }
    }

    /** Leaving a panel brings the controls back, where the focus returns. */
    fun restoreControlsFocus() {
        ControlsVisibility.show(this)
    }

    /**
     * Loads the lines of [subtitle]'s file into the panel (cueSourceKey names the file they are of); a
     * load for a file the panel no longer shows is dropped.
     */
    suspend fun loadAutoSyncCues(subtitle: Subtitle, cueSourceKey: String, forceReload: Boolean) {
        _uiState.update {
            it.copy(isAutoSyncLoading = true, autoSyncErrorMessage = null, autoSyncCueSourceKey = cueSourceKey,
                autoSyncCues = if (forceReload) emptyList() else it.autoSyncCues)
        }
        val outcome = try {
            // The file is downloaded through the RetryingSubtitleDownload (three tries, 350 and 700 ms apart).
            val body = RetryingSubtitleDownload(this, subtitle.url, subtitle.lang, subtitle.headers.orEmpty()).download() as String
            Result.success(LenientSubtitleParser.parse(body, subtitle.url).filter { it.text.isNotBlank() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        if (_uiState.value.autoSyncCueSourceKey != cueSourceKey) return
        val cues = outcome.getOrDefault(emptyList())
        val error = outcome.exceptionOrNull()?.let { it.message ?: appContext.getString(com.sysalin.tv.R.string.subtitle_timing_load_lines_failed) }
            ?: appContext.getString(com.sysalin.tv.R.string.subtitle_timing_file_no_lines).takeIf { cues.isEmpty() }
        _uiState.update { it.copy(autoSyncCues = cues, isAutoSyncLoading = false, autoSyncErrorMessage = error) }
    }

    // The viewer's delay is kept as the device part of the current route, for the next time the
    // sound takes that route.
    private fun setAudioDelay(totalMs: Int) {
        audioDelay = audioDelay.withTotalMs(totalMs)
        _uiState.update { it.copy(audioDelayMs = audioDelay.deviceTotalMs) }
        val route = audioOutputRoute ?: return
        val deviceMs = audioDelay.deviceMs
        scope.launch {
            audioDelayRouteDataStore.dataStore.edit { it[intPreferencesKey(route.key)] = deviceMs }
        }
    }

    private fun playCurrentStream(fromStart: Boolean = launchParams.startFromBeginning) {
        val device = exoPlayer
        val item = MediaItem.Builder().setUri(currentStreamUrl).apply { mimeType?.let(::setMimeType) }.build()
        lastLoadedUrl = currentStreamUrl
        // The stream opened is the last playback from now on, pending until it plays or fails.
        recordLastPlayback(LastPlaybackDiagnostics(
            timestampMs = System.currentTimeMillis(),
            host = android.net.Uri.parse(currentStreamUrl).host.orEmpty(),
            streamUrl = currentStreamUrl,
            headersJson = org.json.JSONObject(requestHeaders).toString(),
        ))
        device.setMediaItem(item)
        val start = if (fromStart) 0L else pendingSeekMs ?: 0L
        if (start > 0L) device.seekTo(start)
        device.playWhenReady = true
        device.prepare()
        playbackMonitor.start(scope)
        loadFileChapters()
    }

    /**
     * The chapters of the file playing, read by byte range from its chapter list (ChapterFetcher
     * reads http(s) files only); they show once found and stay for the same content.
     */
    private fun loadFileChapters() {
        val id = currentVideoKey() ?: currentStreamUrl
        if (lastChapterContentId == id && chapters.isNotEmpty()) return
        val url = currentStreamUrl
        val headers = requestHeaders
        scope.launch {
            val found = ChapterListFilter.filter(ChapterFetcher.fetchChapters(url, headers))
            if (found.isEmpty()) return@launch
            lastChapterContentId = id
            chapters = found
            segmentsDuration = 0L
            segmentsReady = true
            _uiState.update { it.copy(chapters = found) }
        }
    }

    /**
     * Plays [stream] in place of the stream playing, for [video] where one is given (else the video
     * playing): from the video's saved progress, or from the start with [ignoreSavedPosition]. A
     * stream without a URL leaves playback as it is and shows why.
     */
    fun playStream(stream: Stream, video: Video?, ignoreSavedPosition: Boolean) {
        val url = stream.url?.takeIf { it.isNotBlank() }
        // A stream with no URL but an info hash is a torrent: the engine serves it.
        val hash = if (url == null) stream.effectiveInfoHash else null
        if (url == null && hash == null) {
            _uiState.update { it.copy(error = appContext.getString(com.sysalin.tv.R.string.player_stream_error_invalid_url)) }
            return
        }
        if (video != null) {
            currentVideoId = video.id
            currentSeason = video.season
            currentEpisode = video.episode
            currentEpisodeTitle = video.title
            // The episode now playing starts its own watch for its end, and offers the one after it.
            hideNextEpisodeOverlay(suppressSession = false)
            nextEpisodeTrackingArmed = false
            nextEpisodePrefetched = false
            knownDurationMs = 0L
            updateNextEpisode(false)
        }
        // The stream playing stops; a torrent stream it was is let go, and the post-play screen over its end goes.
        stopActivePlayback()
        stopStreaming()
        postPlay.dismiss()
        resetChapters()
        segmentsReady = false
        DetailStateHelper.updateSourceFilters(this)
        autoSkippedSegmentKeys.clear()
        // The stream's binge group is the one the next episode's auto-pick keeps to.
        bingeGroupKey = stream.behaviorHints?.bingeGroup
        _uiState.update {
            it.copy(
                streamName = stream.name ?: stream.addonName, addonName = stream.addonName, error = null, showSourcesPanel = false,
                chapters = emptyList(), currentVideoId = currentVideoId, currentSeason = currentSeason,
                currentEpisode = currentEpisode, currentEpisodeTitle = currentEpisodeTitle,
            )
        }
        if (url == null) {
            isTorrentStream = true
            infoHash = hash
            fileIdx = stream.fileIdx ?: stream.clientResolve?.fileIdx
            sourceUrls = stream.sources
            currentStreamUrl = ""
            _uiState.update { it.copy(infoHash = hash) }
            playTorrent(hash!!, ignoreSavedPosition)
            return
        }
        isTorrentStream = false
        val hints = stream.behaviorHints
        val request = PlayerMediaSourceFactory.splitStreamRequest(url, hints?.proxyHeaders?.request ?: hints?.requestHeaders ?: emptyMap())
        currentStreamUrl = request.url
        requestHeaders = request.headers
        filename = hints?.filename ?: fileNameFromUrl(request.url)
        // The new stream's own hash and size (hashed for its subtitles where it brings none).
        videoHash = hints?.videoHash
        videoSize = hints?.videoSize
        mimeType = PlayerMediaSourceFactory.resolveMimeType(request.url, filename, emptyMap())
        pendingResumeProgress = null
        _uiState.update {
            it.copy(streamUrl = request.url, streamDescription = stream.description, isErrorVisible = false, pendingSeekMs = null)
        }
        streamJob?.cancel()
        streamJob = scope.launch {
            if (!ignoreSavedPosition) loadSavedProgressSuspend(currentSeason, currentEpisode)
            playCurrentStream(ignoreSavedPosition)
        }
        // Loaded silently so a failure here does not surface over the starting stream.
        loadAddonSubtitles(stream, silent = true)
    }

    /** Opens or closes the subtitle dialog (its choices and style panel); the controls stay up while it is open. */
    fun showSubtitleDialog(show: Boolean) {
        _uiState.update { it.copy(showSubtitleDialog = show) }
    }

    /** Opens or closes the episodes panel (the series' episodes, by season); it opens on the season playing. */
    fun showEpisodesPanel(show: Boolean) {
        _uiState.update { it.copy(showEpisodesPanel = show, selectedSeason = it.selectedSeason ?: it.currentSeason) }
    }

    /** Selects a season in the episodes panel; the panel then focuses its first episode. */
    fun selectEpisodesSeason(season: Int) {
        _uiState.update { state ->
            state.copy(selectedSeason = season, episodesFocusTargetId = state.episodes.firstOrNull { it.season == season }?.id)
        }
    }

    /**
     * Opens (or closes) the sources panel; opening it lists the streams of [video] (else of the
     * video playing) from every addon, and a stream picked there plays that video.
     */
    fun showSourcesPanel(show: Boolean, video: Video? = null) {
        sourcesVideo = video
        _uiState.update { it.copy(showSourcesPanel = show, streams = if (show) emptyList() else it.streams) }
        if (!show) return
        val type = contentType ?: return
        val id = video?.id ?: currentVideoId ?: contentId ?: return
        val season = if (video != null) video.season else currentSeason
        val episode = if (video != null) video.episode else currentEpisode
        sourceListJob?.cancel()
        sourceListJob = scope.launch {
            streamRepository.streams(type, id, season, episode, false, null).collect { result ->
                when (result) {
                    CatalogLoading -> _uiState.update { it.copy(isLoadingStreams = true, streamsError = null) }
                    is CatalogSuccess -> {
                        val groups = labelStreams(result.data)
                        val streams = groups.flatMap { it.streams }
                        _uiState.update { state -> state.copy(streams = streams, availableAddons = groups.map { it.addonName }, addonLoadStates = groups) }
                        // Debrid streams take their provider's link, or leave the list where the provider can't play them.
                        directBellebexStreamPreparer.prepare(streams, season, episode, playerSettings(), emptySet()) { old, new ->
                            _uiState.update { state -> state.copy(streams = if (new == null) state.streams - old else state.streams.map { if (it == old) new else it }) }
                        }
                    }
                    is ErrorResult -> _uiState.update { it.copy(streamsError = result.message) }
                }
            }
            sourceListLoaded = true
            _uiState.update { it.copy(isLoadingStreams = false) }
        }
    }

    /** The sources panel lists the addon [name]'s streams alone, or every addon's for null. */
    fun selectSourcesAddonFilter(name: String?) {
        _uiState.update { it.copy(selectedAddonFilter = name) }
    }

    /** Loads the sources panel's streams again, of the video it was opened for. */
    fun reloadSources() {
        showSourcesPanel(true, sourcesVideo)
    }

    // ---- One episode's streams in the episodes panel (streamsPanel) ----

    private var episodeStreamsVideo: Video? = null
    private var episodeStreamsJob: Job? = null

    /** Shows [video]'s streams in the episodes panel, to pick one by hand, and loads them. */
    fun showEpisodeStreams(video: Video) {
        episodeStreamsVideo = video
        _uiState.update {
            it.copy(showEpisodeStreams = true, streamsSeason = video.season, streamsEpisode = video.episode, streamsEpisodeTitle = video.title, selectedEpisodeAddonFilter = null)
        }
        reloadEpisodeStreams()
    }

    /** Back from the streams to the episode list. */
    fun hideEpisodeStreams() {
        episodeStreamsJob?.cancel()
        _uiState.update { it.copy(showEpisodeStreams = false, isLoadingEpisodeStreams = false) }
    }

    /** Loads the episode's streams again; the list fills as each addon answers. */
    fun reloadEpisodeStreams() {
        val video = episodeStreamsVideo ?: return
        val type = contentType ?: return
        episodeStreamsJob?.cancel()
        _uiState.update {
            it.copy(isLoadingEpisodeStreams = true, episodeStreamsError = null, episodeAddonGroups = emptyList(), episodeAvailableAddons = emptyList(), episodeFilteredStreams = emptyList())
        }
        episodeStreamsJob = scope.launch {
            val addons = getEnabledAddons(video.id).map { it.displayName }
            streamRepository.streams(type, video.id, video.season, video.episode, true, null).collect { result ->
                when (result) {
                    CatalogLoading -> Unit
                    is CatalogSuccess -> {
                        val groups = labelStreams(result.data)
                        _uiState.update {
                            it.copy(isLoadingEpisodeStreams = false, episodeAddonGroups = groups, episodeAvailableAddons = addons,
                                episodeFilteredStreams = episodeStreamsOf(groups, it.selectedEpisodeAddonFilter))
                        }
                    }
                    is ErrorResult -> _uiState.update { it.copy(episodeStreamsError = result.message) }
                }
            }
            _uiState.update { it.copy(isLoadingEpisodeStreams = false) }
        }
    }

    /** Shows the episode's streams of the addon [name] alone, or every addon's for null. */
    fun selectEpisodeAddonFilter(name: String?) {
        _uiState.update { it.copy(selectedEpisodeAddonFilter = name, episodeFilteredStreams = episodeStreamsOf(it.episodeAddonGroups, name)) }
    }

    /** Plays [stream] of the episode shown, as a pick of that episode. */
    fun playEpisodeStream(stream: Stream) {
        val video = episodeStreamsVideo ?: return
        hideEpisodeStreams()
        showEpisodesPanel(false)
        playStream(stream, video, false)
    }

    /** [groups] with each stream labelled by the imported badge rules (MultiStepSuspendLambda kind 3), as the panels list them. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun labelStreams(groups: List<AddonStreams>): List<AddonStreams> =
        androidx.lifecycle.MultiStepSuspendLambda(3, streamBadgePresentation, groups).invoke(null) as List<AddonStreams>

    private fun episodeStreamsOf(groups: List<AddonStreams>, addonName: String?): List<Stream> =
        groups.filter { addonName == null || it.addonName == addonName }.flatMap { it.streams }

    // ---- Auto-pick of a stream (StreamSelector) ----

    /** The screen's controls as the player's own jobs show or hide them. */
    val controls = ControlsHandle(this)

    /** The player settings last read from the store (observePlayerSettings); null before the first read. */
    var cachedSettings: PlayerSettings? = null
    val hasCachedSettings: Boolean get() = cachedSettings != null

    /** The store the player settings are read from, under the name the stream selector uses. */
    val settingsRepository: PlayerSettingsDataStore get() = playerSettingsDataStore

    /** Whether the settings are already at hand, so a pick needn't wait for the store. */
    fun isDirectPlayback(): Boolean = hasCachedSettings

    /** The settings at hand (the defaults before the store is first read). */
    fun playerSettings(): PlayerSettings = cachedSettings ?: PlayerSettings()

    /** The binge group of the stream playing (the launch's, then each picked stream's). */
    fun currentBingeGroup(): String? = bingeGroupKey

    /** Addons left out of auto-pick per title: those whose stream failed to play it. */
    val streamPreferences = StreamPreferences()
    fun streamPreferences(): StreamPreferences = streamPreferences

    /**
     * The stream groups of [video] as the addons answer, each emission all groups so far; the flow
     * ends once every addon has answered. Plugin binge groups come through the same lists.
     */
    @Suppress("UNUSED_PARAMETER")
    fun observeAddonStreams(type: String, video: Video, isPluginBingeGroup: Boolean): Flow<List<AddonStreams>> =
        prefetchedStreams?.takeIf { it.first == video.id }?.let { kotlinx.coroutines.flow.flowOf(it.second) } ?: streamRepository.streams(type, video.id, video.season, video.episode, false, null)
            .mapNotNull { result -> (result as? CatalogSuccess)?.data }

    /**
     * The stream as it plays: a debrid one as the user's debrid provider links it for [season] and
     * [episode] (directBellebexResolver); then one with a URL or an info hash as it is; an external
     * link, or one with neither, none.
     */
    suspend fun resolveStream(stream: Stream, season: Int?, episode: Int?): Stream? =
        ((directBellebexResolver.checkStreamAvailability(stream, season, episode) as? StreamAvailability.Ready)?.stream ?: stream)
            .takeIf { !it.isExternal && (!it.url.isNullOrBlank() || it.effectiveInfoHash != null) }

    /** Auto-pick chose nothing: the controls come back and the viewer picks from the sources panel on [video]'s streams. */
    @Suppress("UNUSED_PARAMETER")
    fun updateSourceState(video: Video, streamsArrived: Boolean) {
        controls.setVisible(true)
        showSourcesPanel(true, video)
    }

    /**
     * Picks a stream of [video] as the autoplay settings say (binge group, mode, sources) and plays
     * it after a short countdown; where none is taken, its sources panel opens.
     */
    fun selectStreamFor(video: Video, autoPlay: Boolean) {
        val type = contentType ?: return showSourcesPanel(true, video)
        val episode = PlayerEpisode(
            videoId = video.id, season = video.season ?: 0, episode = video.episode ?: 0, title = video.title,
            thumbnail = video.thumbnail, overview = video.overview, released = video.released, hasAired = true,
            isAvailable = video.available, unairedMessage = null,
        )
        _uiState.update { it.copy(autoPlaySearchFinished = false) }
        streamLoadJob?.cancel()
        streamLoadJob = scope.launch { StreamSelector(this@PlayerViewModel, video, type, autoPlay, episode).run(this) }
    }

    // ---- Scrobbles of the title playing (PlaybackDispatchLambda) ----

    /** The scope of the player's view model (PlayerViewModel2's viewModelScope), under the name the scrobbles use. */
    val viewModelScope: CoroutineScope get() = scope

    /** The title's IMDb id, from its meta once loaded. */
    var imdbId: String? = null
    /** The title's meta once loaded (loadMeta): what the post-play screen's titles are like. */
    var loadedMeta: com.sysalin.tv.domain.model.Meta? = null

    /** The title playing, as its watch progress names it; null without a content id and type. */
    val mediaItem: WatchProgress?
        get() {
            val id = contentId?.takeIf { it.isNotBlank() } ?: return null
            val type = contentType?.takeIf { it.isNotBlank() } ?: return null
            return buildWatchProgress(id, type, playerCurrentPosition(), playerDuration(), System.currentTimeMillis())
        }

    /** The item's length in ms; 0 while unknown. */
    fun playerDuration(): Long = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    fun playerCurrentPosition(): Long = player?.currentPosition ?: 0L

    fun logEvent(event: String, detail: String) {
        Log.d("PlayerViewModel", "$event $detail")
    }

    /** The screen's and the party's playback events; fromUser tells the viewer's own from the party's. */
    fun handleEvent(event: PlaybackEvent, fromUser: Boolean) {
        if (fromUser) {
            lastUserInteractionMs = System.currentTimeMillis()
            // The viewer's input shows hidden controls, or restarts the wait of shown ones.
            if (_uiState.value.showControls) ControlsVisibility.scheduleHide(this) else ControlsVisibility.show(this)
        }
        val device = player ?: return
        when (event) {
            // The viewer's own seek goes to a watch party on this title, and to the trackers as a stop and a new start;
            // while this member follows a party it can't control, the party decides whether it may seek (coerceSeekTarget).
            is SeekToAction, is SeekByEvent -> {
                val requested = if (event is SeekToAction) event.position else device.currentPosition + (event as SeekByEvent).deltaMs
                val target = (if (fromUser && isSyncActive()) coerceSeekTarget(requested) else requested) ?: return
                seekPlayer(device, target)
                if (fromUser) { sendPlayback(device.currentPosition); scrobbleSeek() }
            }
            is SetPlaybackSpeedEvent -> {
                device.setPlaybackSpeed(event.speed)
                _uiState.update { it.copy(playbackSpeed = event.speed) }
            }
            is SelectSubtitleTrackEvent -> {
                if (fromUser) subtitleOverridden = true
                selectSubtitleTrack(event.index)
            }
            is SubtitleEvent -> {
                if (fromUser) subtitleOverridden = true
                selectAddonSubtitleTrack(event.subtitle.id)
            }
            // An episode picked in the episodes panel plays (its stream auto-picked, else its sources listed), or
            // picked by hand lists its streams there.
            is VideoEvent -> if (event.manual) {
                showEpisodeStreams(event.video)
            } else {
                showEpisodesPanel(false)
                selectStreamFor(event.video, true)
            }
            // The subtitle delay: a cue of time t shows at position t + delay.
            is AdjustSubtitleDelay -> setSubtitleDelay(subtitleDelayMs + event.deltaMs)
            is OnResetSubtitleDelay -> setSubtitleDelay(0)
            // A line picked in the auto-sync panel shows from the moment captured.
            is ApplySubtitleAutoSyncCue -> applySubtitleAutoSync(event.cueStartTimeMs)
            is AudioDelayChanged -> setAudioDelay(event.delayMs)
            // A season tab of the episodes panel lists that season; an episode stream picked there plays that episode.
            is EpisodeSeasonSelected -> selectEpisodesSeason(event.season)
            is OnEpisodeStreamSelected -> playEpisodeStream(event.stream)
            // A chosen chapter plays from its start.
            is OnSelectChapter -> chapters.getOrNull(event.index)?.let { seekToChapter(it.timeMs) }
            // A picked source plays the panel's video from its saved progress.
            // A picked source is resolved first (a media server's session, a YouTube video's address), then plays.
            is StreamSelectedEvent -> {
                pendingStream = event.stream
                val type = if (event.stream.youTubeIdToResolve() != null) 1 else 0
                val video = sourcesVideo
                scope.launch { ResolveAndPlayStream(this@PlayerViewModel, event.stream, video, false, type).invoke(this) }
            }
        }
        syncTimelineFromPlayer()
    }

    // Trackers that take a seek as a stop and a new start (PlayerRestartLambda) get it at the position reached.
    internal fun scrobbleSeek() {
        val reference = mediaItem?.toTrackingMediaReference(imdbId) ?: return
        if (playerDuration() <= 0L) return
        val percent = PlaybackCleaner.currentProgressPercent(this).toFloat()
        scope.launch { PlayerRestartLambda(reference, percent) }
    }

    // Seeks keep within the item: a target before the start goes to 0, and the device keeps it
    // within the item's length once that is known.
    private fun seekPlayer(device: ExoPlayer, positionMs: Long) {
        isSeeking = true
        lastSeekAtMs = System.currentTimeMillis()
        device.seekTo(positionMs.coerceAtLeast(0L))
        isSeeking = false
    }

    internal fun syncTimelineFromPlayer() {
        val device = player ?: return
        val duration = device.duration
        updatePlaybackTimeline(
            currentPosition = device.currentPosition,
            duration = if (duration == C.TIME_UNSET) 0L else duration,
            bufferedPosition = device.bufferedPosition,
        )
        lastPositionMs.set(device.currentPosition)
        if (duration != C.TIME_UNSET && duration > knownDurationMs) knownDurationMs = duration
        // The chapters' skip segments are built once the length is known; the position may be in one.
        rebuildSegmentsIfReady()
        updateSkipIntervalState(device.currentPosition)
        // Each position update checks whether the episode reached its end threshold (the next-episode card).
        if (!_uiState.value.isLive) updateAutoSkip(device.currentPosition, if (duration == C.TIME_UNSET) 0L else duration)
    }

    /** Hands the player to the screen's video view, or takes it back with null. */
    fun attachPlayerView(host: FocusableHost?) {
        playerView?.player = null
        playerView = host
        playerViewRef = host?.let { WeakReference(it) }
        host?.player = player
    }

    /** Stops the stream and keeps the player for another. */
    fun stopActivePlayback() {
        player?.let {
            it.pause()
            it.stop()
        }
        playbackMonitor.stop()
    }

    fun cancelPlaybackJobs() {
        listOf(
            progressSaveJob, bufferingWatchdogJob, controlsHideJob, partySyncJob, skipIntroJob, serverPollJob,
            recommendationJob, positionUpdateJob, hideSeekOverlayJob, subtitleLoadJob, streamLoadJob, addonSubtitleJob,
            nextEpisodeJob, trackingJob, watchProgressJob, errorRecoveryJob, stillWatchingJob, osdHideJob, sourceListJob,
            heartbeatJob, frameRateJob, parentalGuideJob, torrentStatusJob, metaJob, subtitleSearchJob, episodeListJob,
            cloudProgressJob, subtitlePrefetchJob, serverProgressJob, serverSyncJob, loadingTimeoutJob, statsJob,
            speedResetJob, seekJob, nextEpisodeCountdownJob, autoSkipJob, partyEventsJob, trackPreferenceJob,
            nextEpisodeSearchJob, metaLoadJob, pauseOverlayJob, nextEpisodePrefetchJob, bufferingTimeoutJob,
        ).forEach { it?.cancel() }
    }

    fun cancelPlaybackTasks() {
        cancelPlaybackJobs()
        playbackMonitor.stop()
    }

    /** Releases the player device; a later initialize() builds a new one. */
    fun releasePlayer() {
        audioDeviceListener?.let { appContext.getSystemService(AudioManager::class.java)?.unregisterAudioDeviceCallback(it) }
        audioDeviceListener = null
        val device = player ?: return
        isPlayerReleasing = true
        device.removeListener(playerListener)
        // Closed while the player still holds its audio session id (PlaybackController's release order).
        toggleAudioEffectSession(false)
        device.release()
        player = null
        isPlayerReleasing = false
        isInitialized = false
        _uiState.update { it.copy(isPlaying = false, isBuffering = false) }
    }

    /**
     * The last release of the player (the view model is cleared): the torrent stream stops with
     * it, then release() records the session and frees the device and the wake lock.
     */
    fun releasePlayerWithFlush() {
        stopStreaming()
        release()
    }

    fun releaseSessions() {
        mediaSession = null
        mediaSessionCallback = null
    }

    suspend fun collectPlaybackEvents() {
        remoteEvents.collect { handleEvent(it, false) }
    }

    suspend fun observePlayerSettings() {
        playerSettingsDataStore.playerSettings.collect { settings ->
            cachedSettings = settings
            preferredEngine = settings.internalPlayerEngine
            streamAutoPlayMode = settings.streamAutoPlayMode
            nextEpisodeThresholdMode = settings.nextEpisodeThresholdMode
            nextEpisodeThresholdPercent = settings.nextEpisodeThresholdPercent
            nextEpisodeThresholdMinutes = settings.nextEpisodeThresholdMinutes
            decoderMode = settings.decoderMode
            bufferSettings = settings.bufferSettings
            autoPlayNextEnabled = settings.autoPlayNextEpisode
            _uiState.update {
                it.copy(
                    playerEngine = settings.internalPlayerEngine,
                    streamAutoPlayMode = settings.streamAutoPlayMode,
                    frameRateMatchingMode = settings.frameRateMatchingMode,
                    lorranoRenderType = settings.lorranoRenderType,
                    skipIntroEnabled = settings.skipIntroEnabled,
                    autoPlayEnabled = settings.autoPlayNextEpisode,
                    isTunnelingActive = settings.isTunnelingActive,
                    pauseOverlayEnabled = settings.pauseOverlayEnabled,
                )
            }
        }
    }

    suspend fun observeSubtitleStyle() {
        playerSettingsDataStore.playerSettings.map { it.subtitleStyle }.distinctUntilChanged().collect { style ->
            _uiState.update { it.copy(subtitleStyle = style) }
        }
    }

    suspend fun observeLayoutPreferences() {
        layoutPreferenceDataStore.episodeOptionsOverlayStyle.collect { style ->
            _uiState.update { it.copy(episodeOptionsOverlayStyle = style) }
        }
    }

    // The title's details come from the meta the details screen loaded; the player fetches none.
    suspend fun loadMeta(type: String, id: String) {
        metaRepository.streams(type, id, null).collect { result ->
            if (result is CatalogSuccess) {
                val meta = result.data
                loadedMeta = meta
                imdbId = meta.imdbId ?: imdbId
                _uiState.update {
                    it.copy(
                        description = meta.description,
                        castMembers = meta.castMembers,
                        backdrop = it.backdrop ?: meta.background,
                        logo = it.logo ?: meta.logo,
                    )
                }
                // Its videos, genres and language join the session, and the next episode is picked among them.
                applyMetaToSession(meta)
            }
        }
    }

    // The shuffle settings of the series, with its watched episodes and progress: the next episode follows them.
    suspend fun observeShuffleState(seriesId: String, type: String) {
        episodeShufflePlayback.observeShuffleState(profileId, seriesId, type).collect { state ->
            shuffleState = state
            updateNextEpisode(false)
        }
    }

    /**
     * The series' episodes in season and episode order (SortComparator kinds 1 and 2: a missing
     * season or episode sorts last); the next and previous episode are those around the one playing.
     */
    suspend fun loadEpisodes(seriesId: String, type: String) {
        _uiState.update { it.copy(isLoadingEpisodes = true) }
        metaRepository.streams(type, seriesId, null).collect { result ->
            when (result) {
                is CatalogSuccess -> {
                    val list = result.data.videos.sortedWith(SortComparator(1).then(SortComparator(2)))
                    episodes = list
                    _uiState.update {
                        it.copy(
                            episodes = list,
                            allEpisodes = list,
                            availableSeasons = list.mapNotNull { video -> video.season }.distinct(),
                            isLoadingEpisodes = false,
                            episodesError = null,
                        )
                    }
                    hasLoadedEpisodes = true
                }
                is ErrorResult -> _uiState.update { it.copy(isLoadingEpisodes = false, episodesError = result.message) }
                else -> Unit
            }
        }
    }

    /**
     * The series' episodes marked watched (WatchedItemsPreferences), by video id, which the
     * episodes panel dims; they follow the marks and the episode list as either changes.
     */
    suspend fun observeWatchedEpisodes(seriesId: String) {
        watchedItemsPreferences.getWatchedEpisodes(profileId, seriesId)
            .combine(uiState.map { it.episodes }.distinctUntilChanged()) { marks, list ->
                list.filter { video ->
                    val season = video.season
                    val number = video.episode
                    season != null && number != null && (season to number) in marks
                }.mapTo(LinkedHashSet()) { it.id }
            }
            .collect { ids ->
                watchedEpisodeIds = ids
                _uiState.update { it.copy(watchedEpisodeIds = ids) }
            }
    }

    // The badge rules are compiled once per change, so the source list labels its streams with
    // the current rules; badges show only while some rule group is imported.
    suspend fun observeStreamBadgeSettings() {
        streamBadgeSettingsDataStore.rules.collect { rules ->
            streamBadgePresentation.loadBadgeRules(rules)
            _uiState.update { it.copy(streamBadgesEnabled = rules.hasImports) }
        }
    }

    // A party that ends or drops this viewer leaves the player playing on its own.
    suspend fun observePartyEvents() {
        party.partyEvents.collect { event ->
            lastPartyEvent = event.toString()
            if (event is PartyEnded || event is PartyRemoved) {
                partyJoined = false
                partyHostMode = false
                _uiState.update { it.copy(isPartyDetached = true, showPartyPanel = false) }
            }
        }
    }

    // The guide is the title's, also for an episode; it stays null where none is found.
    suspend fun loadParentalGuide(id: String, type: String) {
        parentalGuide = parentalGuideRepository.getParentalGuide(id)
        if (hasShownParentalGuide) return
        // Each category at the severity most of its voters gave; a category rated "none" is no warning.
        val warnings = parentalGuide?.categories.orEmpty().mapNotNull { category ->
            val severity = category.severityBreakdowns.orEmpty().maxByOrNull { it.voteCount ?: 0 }?.severityLevel
            severity?.takeUnless { it.equals("none", ignoreCase = true) }?.let { WarningItem(category.category, it) }
        }
        _uiState.update { it.copy(parentalWarnings = warnings) }
    }

    /** The warnings list has shown the parental guide (or was cut short): it shows no more for this player. */
    fun parentalGuideShown() {
        hasShownParentalGuide = true
        _uiState.update { it.copy(parentalWarnings = emptyList()) }
    }

    // The profile's remembered track choices (name to value), read as they change.
    suspend fun observeTrackPreferences() {
        trackPreferenceDataStore.dataStore.data.collect { prefs ->
            trackPreferences = prefs.asMap().entries.associate { (key, value) -> key.name to value.toString() }
        }
    }

    // The profile's audio delay of each audio output route (route key to milliseconds).
    suspend fun observeAudioDelayRoutes() {
        audioDelayRouteDataStore.dataStore.data.collect { prefs ->
            audioDelayRoutes = prefs.asMap().entries.mapNotNull { (key, value) -> (value as? Int)?.let { key.name to it } }.toMap()
            // A route found before the stored delays loaded takes its delay now.
            audioOutputRoute?.let(::applyAudioRoute)
        }
    }

    // Only a torrent stream shows the engine's state: its peers while connecting, its counters
    // while streaming, its message when it fails.
    suspend fun observeTorrentStatus() {
        torrentService.state.collect { state ->
            if (!isTorrentStream) return@collect
            when (state) {
                is TorrentState.Idle -> Unit
                is TorrentState.Connecting -> _uiState.update {
                    it.copy(isTorrentSource = true, engineMessage = appContext.getString(com.sysalin.tv.R.string.player_torrent_connecting_peers))
                }
                is TorrentState.Streaming -> {
                    torrentReady = true
                    _uiState.update { it.copy(isTorrentSource = true, torrentStats = state, engineMessage = null) }
                }
                is TorrentState.Error -> {
                    torrentStatusText = state.message
                    _uiState.update { it.copy(isTorrentSource = true, engineMessage = state.message) }
                }
            }
        }
    }

    suspend fun observeTmdbSettings() {
        tmdbSettingsDataStore.settings.collect { tmdbSettings = it }
    }

    // A media-server video plays through the server's session of it, registered before the
    // player opened; the player notes its session, whose server's resume point it may take.
    suspend fun observeServerPlayback() {
        // Sessions are kept under their playback URL, which is the stream this player opens.
        activeSessionKey = currentStreamUrl.takeIf { serverPlayback.hasSession(it) }
        serverPlaybackActive = activeSessionKey != null
    }

    // Intro lookups run only while skipping intros is on.
    suspend fun observeSkipIntroSettings() {
        playerSettingsDataStore.playerSettings.map { it.skipIntroEnabled }.distinctUntilChanged().collect { enabled ->
            skipIntroRepository.skipEnabled = enabled
        }
    }

    private fun handleMediaCacheEvent() {
        playbackDiagnostics = playbackDiagnostics.copy(cacheSummary = mediaSourceFactory.cacheSummary(appContext))
    }

    private fun onMediaCacheStats() {
        Log.d("PlayerMediaSource", "VOD_CACHE_STATS: ${PlayerMediaSourceFactory.cacheStats()}")
    }

    private fun persistPlaybackDiagnostics(snapshot: PlaybackDiagnostics) {
        Log.i("PlayerViewModel", "playback ended: $snapshot")
    }

    /**
     * The watch progress of the title at [position] of [duration] ms, as last watched at
     * [lastWatched]: the episode playing (or the movie itself) with the title's name and art.
     */
    fun buildWatchProgress(contentId: String, contentType: String, position: Long, duration: Long, lastWatched: Long): WatchProgress =
        WatchProgress(
            contentId = contentId,
            contentType = contentType,
            name = contentName ?: title,
            poster = poster,
            backdrop = _uiState.value.backdrop ?: backdrop,
            logo = _uiState.value.logo ?: logo,
            videoId = currentVideoId ?: contentId,
            season = currentSeason,
            episode = currentEpisode,
            episodeTitle = currentEpisodeTitle,
            position = position,
            duration = duration,
            lastWatched = lastWatched,
        )

    // ---- The last playback (LastPlaybackDiagnosticsTracker) ----

    /** The diagnostics of the stream playing, as the last playback keeps them. */
    var lastDiagnostics: LastPlaybackDiagnostics = LastPlaybackDiagnostics.EMPTY

    private var lastPlaybackJob: Job? = null

    /** The diagnostics of the stream playing, which the player's listener reads and replaces (PlayerListener.sessionRef). */
    private val diagnosticsSession = Ref.ObjectRef<LastPlaybackDiagnostics>()

    // Each record is stored after the one before it, so the store ends with the latest.
    private fun recordLastPlayback(diagnostics: LastPlaybackDiagnostics) {
        lastDiagnostics = diagnostics
        diagnosticsSession.element = diagnostics
        val previous = lastPlaybackJob
        lastPlaybackJob = scope.launch {
            previous?.join()
            LastPlaybackDiagnosticsTracker.upsertCurrent(this@PlayerViewModel, diagnostics)
        }
    }

    // ---- Skipping intros, recaps and credits (PlaybackStateKt.updateSkipIntervalState) ----

    /** The skippable segments the file's chapters mark (rebuildSegments) and the length they were built for. */
    var segments: List<SkipInterval> = emptyList()
    var segmentsDuration: Long = 0L

    /** The file's chapters are at hand, so segments can be built once its length is known. */
    var segmentsReady: Boolean = false

    /** The segments auto-skipped in this session (one key each): a seek back into one plays it. */
    val autoSkippedSegmentKeys = HashSet<String>()

    /** The segment kinds skipped without the viewer's press; no setting names them yet, so none. */
    var autoSkipSegmentKinds: Set<SegmentKind> = emptySet()

    /** The skip-intro switch of the player settings: the skip button shows while it is on. */
    val skipIntervalsEnabled: Boolean get() = playerSettings().skipIntroEnabled

    /** No skip while a seek runs, or for a watch party's guest (the host's position leads). */
    fun isSkipBlocked(): Boolean = isSeeking || (partyJoined && !partyHostMode)

    /** Plays on from the end of [interval]. */
    fun skipInterval(interval: SkipInterval) {
        val device = player ?: return
        seekPlayer(device, (interval.endTime * 1000).toLong())
        PlaybackCleaner.onSeek(this)
    }

    fun isMovieContent(): Boolean = contentType.equals("movie", ignoreCase = true)

    /** The post-credits scene after [interval], where it is a movie's ending; null otherwise. */
    fun findPostCreditsInterval(interval: SkipInterval, intervals: List<SkipInterval>, isMovie: Boolean): SkipInterval? {
        if (!isMovie || SegmentKind.normalize(interval.type) != SegmentKind.ENDING && interval.type != "movie-credits") return null
        return intervals.firstOrNull { it.type == "post-credits" && it.startTime >= interval.startTime }
    }

    // ---- The pause overlay (player.ObserveOnStartLambda kind 9) ----

    /** How long playback stays paused before the pause overlay takes the controls' place. */
    val pauseOverlayDelayMs: Long = 5_000L
    var pauseOverlayJob: Job? = null

    fun startPauseOverlayTimer() {
        pauseOverlayJob?.cancel()
        pauseOverlayJob = scope.launch(block = ObserveOnStartLambda(this, 9))
    }

    fun cancelPauseOverlayTimer() {
        pauseOverlayJob?.cancel()
        pauseOverlayJob = null
    }

    fun hidePauseOverlay() {
        if (_uiState.value.showPauseOverlay) _uiState.update { it.copy(showPauseOverlay = false) }
    }

    // ---- The next episode at the end of this one (PlaybackStateKt.updateAutoSkip) ----


    /** Picks the next episode: in series order, or by the series' shuffle. */
    val episodeResolver: EpisodeShufflePlayback get() = episodeShufflePlayback

    /** Set once playback is seen before the end threshold: a title opened at its end offers no next episode at once. */
    var nextEpisodeTrackingArmed: Boolean = false

    /** The longest length the player reported for the stream playing; 0 while unknown. */
    var knownDurationMs: Long = 0L
    var nextEpisodePrefetchJob: Job? = null
    var sourceChipJob: Job? = null

    /** The next episode's stream groups fetched ahead of the end (prefetchNextEpisodeStreams), with the video they are for. */
    private var prefetchedStreams: Pair<String, List<AddonStreams>>? = null

    /** The intro, recap and credits spans of the video playing; the credits' start counts as its end. */
    var skipIntervals: List<SkipInterval> = emptyList()

    /** A stream is open and has started: neither released nor idle. */
    val isPlaybackActive: Boolean
        get() = hasStartedPlayback && !isPlayerReleasing &&
            player?.playbackState.let { it == Player.STATE_READY || it == Player.STATE_BUFFERING }

    /** A live stream has no end to offer the next episode at. */
    fun isLiveDuration(durationMs: Long): Boolean = _uiState.value.isLive || durationMs == C.TIME_UNSET

    val nextEpisodePrefetchEnabled: Boolean get() = playerSettings().nextEpisodePreload
    val nextEpisodeCountdownEnabled: Boolean get() = playerSettings().nextEpisodeCountdownEnabled
    val nextEpisodeCountdownSeconds: Int get() = playerSettings().nextEpisodeCountdownSeconds
    val autoPlayMode: AutoplayMode get() = playerSettings().autoplayMode
    val hasBingeGroup: Boolean get() = !bingeGroupKey.isNullOrBlank()

    /** The "autoplay next episode" setting: the next episode starts without the viewer's press. */
    val autoPlayWithoutCountdown: Boolean get() = autoPlayNextEnabled

    /**
     * The next episode starts at once, with no card: autoplay is on without a countdown, the
     * episode has aired, and auto-pick can take its stream unasked (an automatic mode, or the
     * binge group of the stream playing).
     */
    fun shouldPlayNextEpisodeImmediately(
        mode: AutoplayMode,
        countdownEnabled: Boolean,
        hasAired: Boolean,
        hasBingeGroup: Boolean,
        withoutCountdown: Boolean,
    ): Boolean = withoutCountdown && !countdownEnabled && hasAired && (mode != AutoplayMode.MANUAL || hasBingeGroup)

    /** Starts the next episode: the card says so while auto-pick takes its stream (or its sources panel opens). */
    fun playNextEpisodeImmediately() {
        val video = nextEpisodeVideo ?: return
        val episode = _uiState.value.nextEpisode ?: return
        nextEpisodeCountdownJob?.cancel()
        _uiState.update { it.copy(nextEpisodeOverlay = NextEpisodeStarting(episode)) }
        selectStreamFor(video, true)
    }

    /** Counts the card down a second at a time, then starts the next episode; hiding the card stops it. */
    fun startNextEpisodeCountdown() {
        val episode = _uiState.value.nextEpisode ?: return
        nextEpisodeCountdownJob?.cancel()
        nextEpisodeCountdownJob = scope.launch {
            for (left in nextEpisodeCountdownSeconds downTo 1) {
                _uiState.update { it.copy(nextEpisodeOverlay = NextEpisodeCountdown(episode, left)) }
                kotlinx.coroutines.delay(1000L)
            }
            if (_uiState.value.nextEpisodeOverlay is NextEpisodeCountdown) playNextEpisodeImmediately()
        }
    }

    /** Asks the addons for the next episode's streams ahead of the end; its auto-pick then reads them at once. */
    fun prefetchNextEpisodeStreams() {
        val video = nextEpisodeVideo ?: return
        val type = contentType ?: return
        nextEpisodePrefetched = true
        nextEpisodePrefetchJob?.cancel()
        nextEpisodePrefetchJob = scope.launch {
            streamRepository.streams(type, video.id, video.season, video.episode, false, null).collect { result ->
                if (result is CatalogSuccess) prefetchedStreams = video.id to result.data
            }
        }
    }

    /** Moves the episode chips to the current episode; the next and previous come from the loaded list. */
    fun updateEpisodeNavigation(autoPlay: Boolean) {
        val list = cloudItems.ifEmpty { episodes }
        val index = (currentEpisode ?: 0) - 1
        pendingAutoPlay = autoPlay
        _uiState.update { it.copy(nextEpisodeSuppressed = index + 1 >= list.size) }
    }

    // The last path segment, percent-decoded, when it looks like a file name ("x.mkv").
    private fun fileNameFromUrl(url: String): String? {
        val segment = url.substringBefore('?').substringBefore('#').substringBefore('|').substringAfterLast('/')
        val name = runCatching { URLDecoder.decode(segment, "UTF-8") }.getOrDefault(segment)
        return name.takeIf { it.contains('.') && !it.isBlank() }
    }

    // A proxied stream names its origin in a query parameter ("...?url=https%3A%2F%2Forigin/x.mkv");
    // those origins are the alternates tried when the proxy fails.
    private fun extractAlternateUrls(url: String): List<String> {
        val query = url.substringAfter('?', "").substringBefore('#')
        if (query.isEmpty()) return emptyList()
        return query.split('&').mapNotNull { pair ->
            val value = pair.substringAfter('=', "")
            runCatching { URLDecoder.decode(value, "UTF-8") }.getOrNull()
                ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        }.distinct()
    }

    companion object {
        val TERMINAL_END_REASONS: Set<String> = setOf("5", "7")
    }
}

/** The tracking reference of the title in this progress entry, its IMDb id first; null where nothing names it. */
internal fun WatchProgress.toTrackingMediaReference(imdbId: String?): TrackingMediaReference? =
    IdParser.parse(contentType, contentId, videoId, name, season, episode, imdbId, episodeTitle).takeIf { it.hasNameIdentity }

/** The playback timeline under the view model's name for it. */
typealias PlaybackTimeline = PlaybackTimelineState
