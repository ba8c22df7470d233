package app.player

import app.player2.AssHandlerConfig
import app.sync.SkipInterval
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.LorranoRenderType
import com.sysalin.tv.data.local.PlayerEngine
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.local.ToneMappingMode
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import stream.badge.BadgePlacement

/**
 * What the player screen shows, held by PlayerViewModel. PlayerViewModel builds it with every
 * field in this order; the rest of the player changes it with copy(...) by name.
 */
data class PlayerUiState(
    // Play state
    val isPlaying: Boolean,
    val isLoading: Boolean,
    val isBuffering: Boolean,
    val error: String?,
    // What is playing
    val title: String,
    val contentName: String?,
    val year: String?,
    val contentType: String?,
    val streamName: String?,
    val streamUrl: String,
    val infoHash: String?,
    val fileIdx: Int?,
    val addonName: String?,
    val streamDescription: String?,
    val backdrop: String?,
    val logo: String?,
    val description: String?,
    val castMembers: List<Any>,
    val showControls: Boolean,
    val isLive: Boolean,
    val loadingMessage: String?,
    val playbackSpeed: Float,
    val loadingOverlayEnabled: Boolean,
    val isRetrying: Boolean,
    val isErrorVisible: Boolean,
    val shouldPlay: Boolean,
    val pendingSeekMs: Long?,
    val recoveryNotice: String?,
    val awaitingFirstFrame: Boolean,
    val loadingElapsedMs: Long,
    val showLoadingOverlay: Boolean,
    val showStartupOverlay: Boolean,
    val showSlowLoadingHint: Boolean,
    val hasRenderedFirstFrame: Boolean,
    val isPlayerReady: Boolean,
    val isTerminalEndFrame: Boolean,
    // Tracks
    val audioTracks: List<TrackInfo>,
    val subtitleTracks: List<TrackInfo>,
    val externalSubtitleTracks: List<Any>,
    val subtitlesDisabled: Boolean,
    val addonSubtitles: List<Subtitle>,
    val selectedAudioIndex: Int,
    val selectedSubtitleIndex: Int,
    val chapters: List<Any>,
    val isLoadingSubtitles: Boolean,
    val rebufferCount: Int,
    val subtitleDelayMs: Int,
    val isLoadingAddonSubtitles: Boolean,
    val showSubtitleDelayOverlay: Boolean,
    val audioAmplificationDb: Int,
    val persistAudioAmplification: Boolean,
    val frameRateMatchingMode: FrameRateMatchingMode,
    val frameRateSwitchInProgress: Boolean,
    val isHdrContent: Boolean,
    val isTunnelingActive: Boolean,
    val skipIntroEnabled: Boolean,
    val skipOutroEnabled: Boolean,
    val skipRecapEnabled: Boolean,
    val subtitleVerticalOffset: Int,
    val subtitles: List<Subtitle>,
    val selectedSubtitle: Subtitle?,
    val selectedAddonSubtitle: Subtitle?,
    val selectedExternalSubtitle: Subtitle?,
    val subtitleBackgroundEnabled: Boolean,
    val subtitleErrorMessage: String?,
    val showSkipIntroButton: Boolean,
    val showSkipRecapButton: Boolean,
    val subtitleStyle: SubtitleStyleSettings,
    val autoPlayEnabled: Boolean,
    // Skip intervals and the next episode
    val skipIntervals: List<Any>,
    val skipIntervalDismissed: Boolean,
    /** The skip interval the position is in, which the skip button offers to skip. */
    val activeSkipInterval: SkipInterval?,
    val nextEpisode: PlayerEpisode?,
    val episodes: List<Video>,
    /** The next-episode card shown over the end of the episode; null while none shows. */
    val nextEpisodeOverlay: NextEpisodeOverlay?,
    val nextEpisodeSuppressed: Boolean,
    val nextEpisodeState: Any?,
    val availableSeasons: List<Int>,
    val episodesForSelectedSeason: List<Video>,
    val selectedSeason: Int?,
    val allEpisodes: List<Video>,
    val currentSeason: Int?,
    val currentEpisode: Int?,
    val currentVideoId: String?,
    val currentEpisodeTitle: String?,
    val isLoadingEpisodes: Boolean,
    val episodeOptionsOverlayStyle: EpisodeOptionsOverlayStyle,
    val watchProgressByVideoId: Map<String, Any>,
    val watchedEpisodeIds: Set<String>,
    val showEpisodesPanel: Boolean,
    val showSourcesPanel: Boolean,
    val episodesError: String?,
    // Other streams of the title
    val streams: List<Stream>,
    val streamsError: String?,
    val availableAddons: List<String>,
    val visibleStreams: List<Stream>,
    val badges: List<Any>,
    val sourcesError: String?,
    val statusMessage: String?,
    val partyMessage: String?,
    val engineMessage: String?,
    val isLoadingStreams: Boolean,
    val showStreamSelector: Boolean,
    val sourceChipText: String?,
    val sourceChipVisible: Boolean,
    val streamSelectorShown: Boolean,
    /** The autoplay countdown of a stream auto-pick chose (StreamSelector); null while none runs. */
    val autoPlayCountdown: AutoPlayConfig?,
    val knownAddons: List<String>,
    val bufferStatusText: String?,
    val streamSourceGroups: List<Any>,
    val addonOrder: List<String>,
    val loadedAddonNames: List<String>,
    val streamBadgesEnabled: Boolean,
    val autoPlayCountdownEnabled: Boolean,
    val badgePosition: BadgePlacement,
    // Subtitle cues, timing and auto-sync
    val subtitleCues: List<Any>,
    val subtitleCueLoadedFor: String?,
    val subtitleCueLoading: Boolean,
    val sourceLoadState: SourceLoadState,
    val subtitleTimingKey: String?,
    val subtitleTimingStatus: String?,
    val subtitleTimingError: String?,
    val autoSyncCues: List<Any>,
    val isAutoSyncLoading: Boolean,
    val showSubtitleAutoSyncDialog: Boolean,
    val autoSyncStatusMessage: String?,
    val showSubtitleDialog: Boolean,
    val showAudioDialog: Boolean,
    val autoSyncErrorMessage: String?,
    val showSpeedDialog: Boolean,
    val autoSyncCapturedTimeMs: Long?,
    val showSubtitleStyleDialog: Boolean,
    val streamAutoPlayMode: StreamAutoPlayMode,
    val autoPlaySearchFinished: Boolean,
    val showNextEpisodeCard: Boolean,
    val showNextEpisodePrompt: Boolean,
    // Engine, network and the watch party
    val networkSummary: String,
    val showPartyPanel: Boolean,
    val frameRateSource: String,
    val frameRate: Float,
    val torrentStats: Any?,
    val rawFrameRate: Float,
    val isTorrentSource: Boolean,
    val playerEngine: PlayerEngine,
    val toneMappingMode: ToneMappingMode,
    val isMpvFallbackCriticalError: Boolean,
    val lorranoRenderType: LorranoRenderType,
    val assRenderSettings: AssHandlerConfig,
    val videoDecoderName: String?,
    val isPartyDetached: Boolean,
    val peerCount: Int,
    val aspectRatioMode: OriginalMode,
    val showPauseOverlay: Boolean,
    val showBufferingWarning: Boolean,
    val showMoreDialog: Boolean,
    val restoreHeldUrl: String,
    val isRestoreHeld: Boolean,
    val pausedOverlayLogo: String?,
    val showPartyInvite: Boolean,
    val partyBehindMs: Long,
    val rebufferTotalMs: Long,
    val loadingProgress: Int,
    val seedCount: Int,
    val bufferProgress: Float,
    val playbackProgress: Float,
    val seekResetPending: Boolean,
    val speedOverride: Float?,
    val centerMixLevelDb: Float,
    val playWhenReady: Boolean,
    val isLocked: Boolean,
    /** The audio delay in force (the route's device delay plus the stream's), in ms. */
    val audioDelayMs: Int = 0,
    // Panels that keep the controls shown while open
    val showAudioDelayOverlay: Boolean = false,
    val showInfoPanel: Boolean = false,
    val showAspectRatioDialog: Boolean = false,
    /** The pause overlay setting: a pause that lasts shows the title's details in the controls' place. */
    val pauseOverlayEnabled: Boolean = true,
    /** The ending on offer is followed by a post-credits scene, which its skip button skips to. */
    val hasPostCredits: Boolean = false,
    /** The title's meta has joined the session (applyMetaToSession). */
    val isMetaLoaded: Boolean = false,
    /** The streams found for the title that the stream selector offers (markStreamsShown opens it once for them). */
    val availableStreams: List<Stream> = emptyList(),
    /** The episode the episodes panel focuses when it opens; null focuses the one playing. */
    val episodesFocusTargetId: String? = null,
    /** The episodes panel shows one episode's streams in place of the episode list. */
    val showEpisodeStreams: Boolean = false,
    /** That episode (streamsPanel's meta line) and its streams as its addons answer, under the addon filter picked. */
    val streamsSeason: Int? = null,
    val streamsEpisode: Int? = null,
    val streamsEpisodeTitle: String? = null,
    val isLoadingEpisodeStreams: Boolean = false,
    val episodeAddonGroups: List<AddonStreams> = emptyList(),
    val episodeAvailableAddons: List<String> = emptyList(),
    val selectedEpisodeAddonFilter: String? = null,
    val episodeFilteredStreams: List<Stream> = emptyList(),
    val episodeStreamsError: String? = null,
    /** The episode options menu opens expanded. */
    val episodeOptionsExpanded: Boolean = false,
    /** The audio goes out as PCM since passthrough failed to open (the PCM rebuild of PlayerListener.onPlayerError). */
    val audioPassthroughDisabled: Boolean = false,
    /** The controls' more-actions toggle is open (PlayerControlsContent). */
    val isMoreActionsExpanded: Boolean = false,
    /** How long the buffering the buffering warning flags had lasted when it was flagged (ObserveOnStartLambda kind 0). */
    val bufferingDurationMs: Long = 0L,
    /** The chapters list is open (the chapters control, PlayerSessionState.clearChapterList); opening it closes the other sheets. */
    val showChaptersSheet: Boolean = false,
    /** Sheets that opening the chapters list closes; no control of the screen opens them yet. */
    val showQualitySheet: Boolean = false,
    val showSettingsSheet: Boolean = false,
    /** The file the auto-sync panel's lines are of (SubtitleAutoSync's "id|url"); null while none loaded. */
    val autoSyncCueSourceKey: String? = null,
    /** The subtitle delay dialog is open; opening the auto-sync panel closes it. */
    val showSubtitleDelayDialog: Boolean = false,
    /** The sources panel's addon filter: the addon whose streams it lists alone, or null for every addon's. */
    val selectedAddonFilter: String? = null,
    /** Each addon's answer to the sources panel's stream request, in the order they came. */
    val addonLoadStates: List<AddonStreams> = emptyList(),
    /** The title's parental guide as the warnings list shows it once playback starts (WarningsContent); empty once shown. */
    val parentalWarnings: List<WarningItem> = emptyList(),
) {
    /** The loading and error state under the names the party sync loop reads (PlaybackSyncKt). */
    val isInitialLoading: Boolean get() = isLoading
    val errorMessage: String? get() = error

    /** The streams the sources panel lists: every addon's, or the filtered addon's alone. */
    val sourceStreams: List<Stream>
        get() = if (selectedAddonFilter == null) streams else streams.filter { it.addonName == selectedAddonFilter }

    /** The sources panel's streams are loading. */
    val isLoadingSources: Boolean
        get() = isLoadingStreams

    /** The stream playing, as the sources panel finds it among its streams. */
    val currentStreamInfoHash: String? get() = infoHash
    val currentStreamFileIdx: Int? get() = fileIdx
    val currentStreamAddonName: String? get() = addonName
    val currentStreamUrl: String get() = streamUrl
    val currentStreamName: String? get() = streamName
    val currentStreamDescription: String? get() = streamDescription

    /** The title the sources panel shows where no episode is named. */
    val contentTitle: String
        get() = title

    /** The subtitles offered for the video: the addons' ones, as the subtitle dialog lists them. */
    val availableSubtitles: List<Subtitle>
        get() = addonSubtitles

    /** An episode is watched once its video id is among the watched ones. */
    fun isEpisodeWatched(video: Video): Boolean = video.id in watchedEpisodeIds

    /** The episode the next-episode state is about; an autoplay countdown names it. */
    val autoPlaySettings: PlayerEpisode?
        get() = (nextEpisodeState as? NextEpisodeState)?.episode
}

/** How the video fills the screen (OriginalMode, as the player's surface and the mpv wrapper take it); the player starts at ORIGINAL. */
enum class OriginalMode { ORIGINAL }

/** Where loading the title's other streams stands; the player starts Idle. */
sealed interface SourceLoadState {
    data object Idle : SourceLoadState
}
