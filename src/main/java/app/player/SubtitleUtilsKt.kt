/*
 * Ties subtitle selection in the player view model to an auto-sync search and routes each request
 * down one of three paths: an mpv backend, an ExoPlayer SSA handler ("lorrano") path, or the plain
 * ExoPlayer text-track path. selectSubtitle checks the sync setting, a non-blank language and an
 * http(s) stream. It then cancels any earlier autoSyncJob, snapshots the candidates and headers,
 * and launches a new job stored back in autoSyncJob. loadAndApplySubtitle and fetchSubtitleContent
 * take a resolved timeline and produce subtitle text, shifted by its global offset when that
 * offset is non-zero. The extractor and prefetch helpers do nothing unless sync is enabled, and
 * messages appear as toasts posted to the main looper.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.ExtractorsFactory
import app.subtitle.AppDispatchers
import app.subtitle.AutoSyncResolvedTimeline
import app.subtitle.AutoSyncSubtitleCandidate
import app.subtitle.KeyedExtractorsFactory
import app.subtitle.RetimedSubtitleStore
import app.subtitle.SearchOutcome
import app.subtitle.SearchTrigger
import app.subtitle.SubtitleSourcePrefetcher
import app.subtitle.SubtitleSyncConfig
import app.sync.applySubtitleTimeline
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.ExtractorsFactoryWrapper
import java.util.concurrent.ConcurrentHashMap

/**
 * Returns true only when the resolved subtitle was either registered as a retimed SSA track or
 * loaded with its timeline applied. It returns false when there is no SSA handler, no text,
 * shouldContinue() reports false, or the subtitle is unsupported.
 */
internal suspend fun PlayerViewModel.loadAndApplySubtitle(
    player: ExoPlayer,
    originalSubtitle: Subtitle,
    resolvedSubtitle: Subtitle,
    autoSyncTimeline: AutoSyncResolvedTimeline,
    shouldContinue: () -> Boolean,
): Boolean {
    // Keeps the originally chosen URL so it can be compared with the resolved one before the UI
    // selection is changed.
    val selectedSubtitle = originalSubtitle.url
    // SSA subtitles go through the lorrano handler as a retimed track instead of loadSubtitle.
    // Without a handler, the function returns false.
    if (
        CuePositionUtils.mimeTypeFor(resolvedSubtitle.url) ==
        MimeTypes.TEXT_SSA
    ) {
        val handler =
            AssSubtitleSupport.getAssHandler(player) ?: return false
        // A body already carried by the timeline is preferred, so a download happens only when the
        // timeline has none.
        val content =
            autoSyncTimeline.subtitleBody
                ?: downloadSubtitleText(resolvedSubtitle.url, resolvedSubtitle.lang, resolvedSubtitle.headers)
        // The offset is applied only when it is non-zero, so a zero offset passes the text through
        // unchanged; a null download ends the call with false.
        val assContent =
            withContext(AppDispatchers.background) {
                content?.let { text ->
                    autoSyncTimeline.takeIf {
                            it.globalOffsetMs !=
                                0L
                        }
                        ?.let {
                            text.applyOffset(it.globalOffsetMs)
                        }
                            ?: text
                }
            }
                ?: return false
        // Checked after the suspending download and offset work, since a newer selection may have
        // made this result stale.
        if (!shouldContinue()) return false
        // The UI selection is updated only when resolution picked a different URL than the one the
        // user chose.
        if (resolvedSubtitle.url != selectedSubtitle) {
            updateSelectedSubtitle(resolvedSubtitle)
        }
        val overrideId = subtitleTrackId(resolvedSubtitle)
        val assBytes = assContent.toByteArray(Charsets.UTF_8)
        // Reuses the id form the handler already knows. For example, with overrideId "abc" and
        // known ids {"2:abc"}, trackId becomes "2:abc"; with no match, the bare overrideId is
        // used.
        val knownIds = RetimedSubtitleStore.knownTrackIds[handler] ?: emptySet()
        // The player may expose the track id with a "<index>:" prefix.
        val trackId =
            knownIds.firstOrNull { it == overrideId }
                ?: knownIds.firstOrNull { it.endsWith(":$overrideId") }
                ?: overrideId
        // Holding the map's lock makes creating the inner per-handler map and storing the bytes
        // one step for every caller that takes the same lock.
        synchronized(RetimedSubtitleStore.retimedByHandler) {
            RetimedSubtitleStore.retimedByHandler.getOrPut(handler) { ConcurrentHashMap() }[trackId] = assBytes
        }
        val format =
            Format.Builder()
                .setId(trackId)
                .setSampleMimeType(MimeTypes.TEXT_SSA)
                .build()
        // Handing the track to the handler runs on the background dispatcher, like the text
        // preparation above.
        withContext(AppDispatchers.background) {
            handler.addRetimedTrack(format, assBytes)
        }
        return true
    }
    // Any attached subtitle and the last-synced URL, text and timeline are cleared first, so sync
    // state from the previous subtitle is not reused.
    return if (isSupportedSubtitle(resolvedSubtitle) && shouldContinue()) {
        detachCurrentSubtitle()
        lastSyncedSubtitleUrl = null
        lastSyncedSubtitleText = null
        lastSyncedTimeline = null
        // loadSubtitle receives a supplier of the timeline's body when one exists, or null
        // otherwise; the timeline is applied only if loading succeeds.
        if (
            loadSubtitle(
                resolvedSubtitle,
                autoSyncTimeline.subtitleBody?.let { body ->
                    suspend { body }
                },
            )
        ) {
            applySubtitleTimeline(
                resolvedSubtitle.url,
                autoSyncTimeline.timeline,
            )
        } else {
            false
        }
            .also { applied ->
                if (!applied) {
                    // On any failure the subtitle is cleared and the selection goes back to the
                    // original, so the UI does not show a resolved subtitle that never loaded.
                    clearSubtitle()
                    updateSelectedSubtitle(originalSubtitle)
                }
            }
    } else {
        false
    }
}

/**
 * Only NO_CONFIDENT_FIT yields text for the user; every other outcome, and null, yields no
 * message.
 */
internal fun autoSyncMessage(
    context: Context,
    outcome: SearchOutcome?,
): String? =
    when (outcome) {
        SearchOutcome.APPLIED,
        SearchOutcome.MISSING_SIGNALS,
        SearchOutcome.MISSING_AUDIO,
        SearchOutcome.FAILED -> {
            null
        }
        SearchOutcome.NO_CONFIDENT_FIT ->
            context.getString(
                R.string.autosync_toast_no_fit,
            )
        null -> null
    }

/**
 * A blank addon name falls back to the subtitle id, so the candidate always carries some source
 * label.
 */
internal fun Subtitle.toSubtitleInfo(): AutoSyncSubtitleCandidate =
    AutoSyncSubtitleCandidate(
        url = url,
        lang = lang,
        addonName = addonName.ifBlank { id },
    )

/**
 * Returns whatever writeSubtitleFile produces for the offset-adjusted text, or null when neither
 * the timeline nor the download supplied any text.
 */
internal suspend fun fetchSubtitleContent(
    viewModel: PlayerViewModel,
    subtitle: Subtitle,
    timeline: AutoSyncResolvedTimeline,
): String? {
    val content =
        timeline.subtitleBody
            ?: viewModel.downloadSubtitleText(subtitle.url, subtitle.lang, subtitle.headers)

    val syncedContent =
        withContext(AppDispatchers.background) {
            content?.let { text ->
                timeline
                    .takeIf { resolvedTimeline ->
                        resolvedTimeline.globalOffsetMs != 0L
                    }?.let { resolvedTimeline ->
                        text.applyOffset(resolvedTimeline.globalOffsetMs)
                    } ?: text
            }
        } ?: return null

    // The file write runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        viewModel.writeSubtitleFile(subtitle, syncedContent, false)
    }
}

/**
 * With auto-sync off, the delegate is returned untouched; otherwise it is wrapped with the stream
 * URL as its key and a source prefetch is started.
 */
internal fun PlayerViewModel.createExtractorsFactory(
    delegate: ExtractorsFactoryWrapper,
    url: String,
    headers: Map<String, String>,
): ExtractorsFactory {
    SubtitleSyncConfig.initialize(appContext)
    val autoSyncEnabled =
        SubtitleSyncConfig.isEnabled(appContext)
    if (!autoSyncEnabled) return delegate
    val keyedFactory = KeyedExtractorsFactory(delegate, url)
    prefetchSubtitleSource(url, headers)
    return keyedFactory
}

/**
 * Nulling the field after cancelling lets later callers see that no job is active.
 */
internal fun PlayerViewModel.cancelSubtitleJob() {
    autoSyncJob?.cancel()
    autoSyncJob = null
}

internal fun PlayerViewModel.selectSubtitle(
    selectedSubtitle: Subtitle,
    candidateScope: SearchTrigger,
) {
    SubtitleSyncConfig.initialize(appContext)
    val autoSyncEnabled =
        SubtitleSyncConfig.isEnabled(appContext)
    if (!autoSyncEnabled || selectedSubtitle.lang.isBlank() || (!currentStreamUrl.startsWith("http://", true) && !currentStreamUrl.startsWith("https://", true))) return
    // Startup searches are de-duplicated per view-model instance (by hashCode) and stream URL. The
    // check and the update share one lock so that concurrent startup calls cannot both pass.
    if (candidateScope == SearchTrigger.STARTUP_SEARCH) {
        val entryKey = hashCode()
        val url = currentStreamUrl
        synchronized(SubtitleSyncConfig.lock) {
            if (!SubtitleSyncConfig.startupSearchEnabled) return
            if (SubtitleSyncConfig.lastOwnerHash == entryKey && SubtitleSyncConfig.lastPlaybackKey == url) return
            SubtitleSyncConfig.lastOwnerHash = entryKey
            SubtitleSyncConfig.lastPlaybackKey = url
        }
    }
    if (PlayerHelpers.isMpvBackend(this)) {
        autoSyncJob?.cancel()

        // Stream URL, headers and candidates are captured before launching, so the job works with
        // the values from the moment of selection.
        val markerKey = currentStreamUrl
        val loadedSubtitles =
            currentHeaders
                .toMap()
        val selectionMarkerKey =
            selectedSubtitle.url
        // distinctBy keeps the first entry for each URL, so an available subtitle sharing the
        // selected URL wins over the appended selection.
        val candidates = (uiState.value.availableSubtitles + selectedSubtitle).distinctBy { s -> s.url }
        val candidatesByUrl = candidates.associateBy { s -> s.url }
        autoSyncJob =
            scope.launch {
                autoSyncSubtitleMpv(
                    candidateScope = candidateScope,
                    subtitle = selectedSubtitle,
                    candidates = candidates,
                    viewModel = this@selectSubtitle,
                    selectedSubtitle = selectionMarkerKey,
                    candidatesByUrl = candidatesByUrl,
                    markerKey = markerKey,
                    cache = loadedSubtitles,
                )
            }
        return
    }
    // The SSA and ExoPlayer paths below both need a player, so the call stops here when there is
    // none.
    val player: Player = exoPlayer ?: return

    val shouldApplyByDefault = useLorrano || lorranoActive
    // Falls through to the ExoPlayer path when lorrano is off, the subtitle is not SSA, or no
    // handler exists.
    if (
        shouldApplyByDefault &&
        CuePositionUtils.mimeTypeFor(selectedSubtitle.url) ==
        MimeTypes.TEXT_SSA &&
        exoPlayer?.let(AssSubtitleSupport::getAssHandler) != null
    ) {
        autoSyncJob?.cancel()
        // Re-reads the player as a non-null value to hand to the launched job.
        val assPlayer = exoPlayer ?: return
        val markerKey = currentStreamUrl
        val loadedSubtitles =
            currentHeaders
                .toMap()
        val selectionMarkerKey =
            selectedSubtitle.url
        val candidates = (uiState.value.availableSubtitles + selectedSubtitle).distinctBy { s -> s.url }
        val candidatesByUrl = candidates.associateBy { s -> s.url }
        autoSyncJob =
            scope.launch {
                autoSyncSubtitleLorrano(
                    candidateScope = candidateScope,
                    subtitle = selectedSubtitle,
                    candidates = candidates,
                    viewModel = this@selectSubtitle,
                    selectedSubtitle = selectionMarkerKey,
                    candidatesByUrl = candidatesByUrl,
                    player = assPlayer,
                    markerKey = markerKey,
                    cache = loadedSubtitles,
                )
            }
        return
    }
    // Unsupported subtitles get no load and no job on the plain path.
    if (!isSupportedSubtitle(selectedSubtitle)) return

    autoSyncJob?.cancel()
    val markerKey = currentStreamUrl
    val loadedSubtitles =
        currentHeaders
            .toMap()
    val selectionMarkerKey =
        selectedSubtitle.url
    val candidates = (uiState.value.availableSubtitles + selectedSubtitle).distinctBy { s -> s.url }
    val candidatesByUrl = candidates.associateBy { s -> s.url }
    // loadSubtitle receives a supplier that suspends until this deferred completes; the same
    // deferred is passed to the sync job.
    val loadCompletion = CompletableDeferred<String>()
    if (
        loadSubtitle(
            selectedSubtitle,
            suspend { loadCompletion.await() },
        )
    ) {
        // Text tracks are disabled right after a successful load and before the sync job starts;
        // the job receives shouldApplyByDefault as startAppliedByDefault.
        player.trackSelectionParameters =
            player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .build()
        val job =
            scope.launch {
                autoSyncSubtitle(
                    candidateScope = candidateScope,
                    subtitle = selectedSubtitle,
                    candidates = candidates,
                    viewModel = this@selectSubtitle,
                    markerKey = markerKey,
                    selectedSubtitle = selectionMarkerKey,
                    candidatesByUrl = candidatesByUrl,
                    startAppliedByDefault = shouldApplyByDefault,
                    loadCompletion = loadCompletion,
                    cache = loadedSubtitles,
                )
            }
        // When the job ends or is cancelled, the deferred is cancelled so a supplier still
        // awaiting it does not wait forever; this has no effect on an already completed deferred.
        job.invokeOnCompletion { loadCompletion.cancel() }
        autoSyncJob = job
    }
}

/**
 * Marks the selection as a startup search, which is subject to the per-instance, per-stream
 * de-duplication in selectSubtitle.
 */
internal fun selectSubtitleOnStartup(
    viewModel: PlayerViewModel,
    subtitle: Subtitle,
) {
    viewModel.selectSubtitle(
        subtitle,
        SearchTrigger.STARTUP_SEARCH,
    )
}

/**
 * Starts a prefetch on the view model's scope only when sync is enabled.
 */
internal fun PlayerViewModel.prefetchSubtitleSource(
    url: String,
    headers: Map<String, String>,
) {
    SubtitleSyncConfig.initialize(appContext)
    if (!SubtitleSyncConfig.isEnabled(appContext)) return
    SubtitleSourcePrefetcher.prefetch(scope, url, headers)
}

internal fun PlayerViewModel.selectSubtitleOnly(subtitle: Subtitle) {
    selectSubtitle(subtitle, SearchTrigger.SELECTED_ONLY)
}

/**
 * Created once for the main looper so toasts can be posted from any thread.
 */
private val mainHandler = Handler(Looper.getMainLooper())

internal fun PlayerViewModel.postAutoSyncMessage(message: String) {
    mainHandler.post {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }
}
