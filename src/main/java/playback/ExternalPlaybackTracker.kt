package playback

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.profile.ProfileManager
import app.sync.MetaRepository
import app.sync.WatchProgressRepository2
import app.tracking.ScrobbleCoordinator
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** The other name for the tracker (AutoNextLauncher's receiver). */
typealias PlayerController = ExternalPlaybackTracker

/**
 * Follows playback handed to an external player: the request that is out, the last one that
 * launched, the next-episode snapshot with its auto-next flag, the auto-next loader, and the
 * guard through which the activity receives the next episode to open. Where the player returns
 * its position, the watch progress of the last launched title is saved and scrobbled. After an
 * episode's launch the next episode is prefetched (NextEpisodePrefetch); a player that returns because the episode
 * ended, not closed by the viewer, hands the next one on (AutoNextResolver).
 */
class ExternalPlaybackTracker(
    val profileManager: ProfileManager,
    val watchProgressOps: WatchProgressRepository2,
    val scrobbleCoordinator: ScrobbleCoordinator,
    val settings: PlayerSettingsDataStore,
    val episodeShuffleResolver: EpisodeShuffleResolver,
    private val metaRepository: MetaRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val autoPlayGuard = AutoPlayGuard()

    /** The loader shown while an auto-next hand-off runs; null hides it. */
    val loaderState = MutableStateFlow<Any?>(null)

    /** The request given to the player last; it becomes [lastReported] once the launch worked. */
    @Volatile var pendingReport: AutoNextRequest? = null
    @Volatile var lastReported: AutoNextRequest? = null

    /** The activity's launcher for external players; without one a launch goes straight to the player app. */
    @Volatile var activityLauncher: ActivityResultLauncher<ExternalPlayerInput>? = null

    /** False once a launch went around the activity's result launcher. */
    @Volatile var useLauncher: Boolean = true

    /** The stored auto-next setting, read once per playback. */
    @Volatile var autoNextEnabled: Boolean? = null

    @Volatile var currentSnapshot: ExternalNextEpisodeSnapshot = ExternalNextEpisodeSnapshot.UNRESOLVED

    /** [currentSnapshot] under the name AutoNextResolver gives it. */
    var snapshot: ExternalNextEpisodeSnapshot
        get() = currentSnapshot
        set(value) { currentSnapshot = value }

    /** Set where a caller decides auto-next itself; null follows the stored setting. */
    @Volatile var autoPlayOverride: Boolean? = null

    /** The running next-episode prefetch of the last launch. */
    @Volatile var pendingJob: Job? = null

    /** The request whose series episodes were loaded last, with those episodes. */
    @Volatile var lastResolved: Pair<AutoNextRequest, List<Video>>? = null

    /** The stream, source and addon of the last launch; the auto-next loader rule reads them (null until a launcher sets them). */
    @Volatile var lastStreamKey: String? = null
    @Volatile var lastSourceKey: String? = null
    @Volatile var lastAddonKey: String? = null

    /** When the last next episode was handed on, and whether that hand-off is still running. */
    @Volatile var lastResolvedAt: Long = 0L
    @Volatile var resolving: Boolean = false

    private val mutableNextEpisodeState = MutableStateFlow(ExternalNextEpisodeSnapshot.UNRESOLVED to false)

    /** The snapshot shown to the player screen and whether auto-next is on. */
    val nextEpisodeState: StateFlow<Pair<ExternalNextEpisodeSnapshot, Boolean>> = mutableNextEpisodeState.asStateFlow()

    fun publish(snapshot: ExternalNextEpisodeSnapshot, enabled: Boolean) {
        mutableNextEpisodeState.value = snapshot to enabled
    }

    /** [publish] and [prefetchNext] under the names AutoNextResolver calls them. */
    fun publishState(snapshot: ExternalNextEpisodeSnapshot, enabled: Boolean) = publish(snapshot, enabled)
    suspend fun resolveSeries(request: AutoNextRequest, extra: String?) = prefetchNext(request, extra)

    /**
     * Hands [url] to an external player for [request] (through [launch], resuming where the
     * title was left). A new request starts with an unresolved snapshot; false means no player
     * took it. On a Zidoo device the device player is followed until it closes.
     */
    suspend fun startPlayback(
        request: AutoNextRequest,
        url: String,
        sourceName: String?,
        headers: Map<String, String>?,
        externalPlayerOriginalIntent: String?,
        context: Context,
    ): Boolean {
        pendingReport = request
        autoNextEnabled = null
        currentSnapshot = ExternalNextEpisodeSnapshot.UNRESOLVED
        publish(currentSnapshot, false)
        Log.d("ExtPlaybackTracker", "Starting external playback of ${request.videoId} (original link: ${externalPlayerOriginalIntent != null})")
        val launched = launch(false, false, 0L, request, url, sourceName ?: request.title, headers, null, context)
        if (launched && ZidooDeviceHelper.isZidooDevice()) followDevicePlayer(lastStartPosition)
        return launched
    }

    /**
     * Where the player starts: 0 from the start, else [startPosition], else where [request]'s title was left (unless
     * watched to the end). The rule is guessed: AutoNextLauncher gives only its inputs and name.
     */
    suspend fun resolveStartPosition(fromStart: Boolean, startPosition: Long, request: AutoNextRequest): Long {
        if (fromStart) return 0L
        if (startPosition > 0L) return startPosition
        val saved = watchProgressOps.loadProgress(request.contentId, request.videoId, request.season, request.episode)
        return saved?.takeIf { it.isInProgress() }?.position ?: 0L
    }

    /**
     * Readies what follows [request] while its player is prepared: an episode's successor is
     * looked up (NextEpisodePrefetch). Gives what AutoNextLauncher calls warmedUrl and hands on in the
     * player's skip-segments place (guessed): no file loads skip segments for an external launch,
     * so none.
     */
    fun warmUpStream(request: AutoNextRequest): String? {
        if (request.episode != null) pendingJob = scope.launch { NextEpisodePrefetch(this@ExternalPlaybackTracker, request).run() }
        return null
    }

    /** An automatic launch is called off once its loader was dismissed while the player was prepared. */
    fun isPreparationCancelled(autoStart: Boolean): Boolean = autoStart && loaderState.value == null

    /** Where the last launched player was asked to start (0 from the start). */
    @Volatile var lastStartPosition: Long = 0L

    /** Starts the player (ExternalPlayerLaunch: the activity's launcher, else the player app directly); false when none took it. */
    suspend fun launchPlayer(
        url: String,
        title: String?,
        headers: Map<String, String>?,
        position: Long,
        fromStart: Boolean,
        subtitles: List<SubtitleTrack>?,
        skipSegmentsJson: String?,
        context: Context,
    ): Boolean = coroutineScope {
        lastStartPosition = if (fromStart) 0L else position
        ExternalPlayerLaunch(this@ExternalPlaybackTracker, url, title, headers, position, fromStart, subtitles, skipSegmentsJson, context).invoke(this)
    }

    /**
     * The snapshot of the episode after [request]'s: the series' episodes (the meta the app
     * holds for it), then the next one by the shuffle rules, leaving out the video [extra].
     * Unresolved when the series' episodes can't be had.
     */
    suspend fun prefetchNext(request: AutoNextRequest, extra: String?): ExternalNextEpisodeSnapshot {
        val result = metaRepository.streams(request.contentType, request.contentId, null).first { it !is CatalogLoading }
        if (result !is CatalogSuccess) return ExternalNextEpisodeSnapshot.UNRESOLVED
        val videos = result.data.videos
        lastResolved = request to videos
        return episodeShuffleResolver.resolveNextEpisode(request, videos, extra)
    }

    /** Ends an auto-next hand-off: its loader goes and nothing is resolving. */
    fun finish(loadingState: Any?) {
        if (loaderState.value === loadingState) loaderState.value = null
        resolving = false
    }

    /**
     * A Zidoo device's own player returns no result: its play status is polled until it closes. A
     * player started at [position] is sought there through the device player's seek request
     * (SeekToRequest) once it has had the start delay to open (guessed: no file shows when
     * monitor sends it).
     */
    private fun followDevicePlayer(position: Long) {
        scope.launch {
            if (position > 0L) launch { delay(DEVICE_START_DELAY_MS); SeekToRequest(position).send() }
            val stopped = ZidooDeviceHelper.watchPlayback(DEVICE_START_DELAY_MS, DEVICE_POLL_MS) as? ZidooPlaybackResult ?: return@launch
            onPlayerResult(ExternalPlayerResult(stopped.positionMs, stopped.durationMs, false))
        }
    }

    /** The external player's result for the last launched title: its progress is saved and scrobbled. */
    fun onPlayerResult(result: ExternalPlayerResult?) {
        val request = lastReported ?: return
        if (result == null) return
        Log.d("ExtPlaybackTracker", "External player returned at ${result.positionMs} of ${result.durationMs} ms (closed by user: ${result.endedByUser})")
        scope.launch { ExternalProgressWriter(request, result.positionMs, result.durationMs ?: 0L, null, this@ExternalPlaybackTracker).run() }
        // An episode the player played to its end goes on to the next one.
        if (!result.endedByUser && request.episode != null) {
            val loader = Any()
            scope.launch { AutoNextResolver(this@ExternalPlaybackTracker, request, request.season, request.episode, loader).resolve() }
        }
    }

    private companion object {
        const val DEVICE_START_DELAY_MS = 2_000L
        const val DEVICE_POLL_MS = 1_000L
    }
}
