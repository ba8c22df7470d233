/*
 * Runs one background auto-sync pass for the selected add-on subtitle and applies the result to
 * the player. execute launches a coroutine that prefetches the subtitle alongside one or two
 * runSearch calls. Both calls write into one shared Ref, so the last attempt outcome survives for
 * the retry decision and the failure message. Before anything is applied, the video id and the
 * selected subtitle are checked again, so a result is dropped once the user has moved on. On
 * failure the restored subtitle is loaded unsynced, but only if nothing is loaded yet.
 */
package app.player

import android.util.Log
import com.sysalin.tv.domain.model.Subtitle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import subtitleload.applySyncOffset
import subtitleload.loadSyncedSubtitle
import subtitlesync.AutoSyncScope
import subtitlesync.AutoSyncSettings
import subtitlesync.SubtitleAutoSyncEngine
import subtitlesync.SubtitleSyncState
import subtitlesync.SyncOutcome
import subtitlesync.SyncPlan
import syncpolicy.shouldSearchAlternatives
import timing.absoluteOffsetMs

object AutoSyncSubtitleJob {
    /**
     * A null selection gives false, because subtitleUrl is a non-null String.
     */
    fun isCurrentSubtitle(playerState: PlayerViewModel, videoId: String, subtitleUrl: String): Boolean {
        return playerState.currentVideoId == videoId &&
            playerState.uiState.value.selectedAddonSubtitle?.url == subtitleUrl
    }

    /**
     * When searchAlternatives is false, trustedCandidates is empty and manualVisualLeadMs is null.
     * The lambdas passed to findSyncPlan read player state and the reference floor each time they
     * are invoked, not once up front. Every attempt overwrites lastOutcome, so after a null result
     * it holds the latest outcome.
     */
    private suspend fun runSearch(
        subtitle: Subtitle,
        candidates: List<Subtitle>,
        videoId: String,
        subtitleUrl: String,
        browserRequestDeferred: CompletableDeferred<SyncPlan>?,
        currentHeaders: Map<String, String>,
        playerState: PlayerViewModel,
        lastOutcome: Ref.ObjectRef<SyncOutcome?>,
        searchAlternatives: Boolean,
    ): SyncPlan? =
        SubtitleAutoSyncEngine.findSyncPlan(
            mediaId = videoId,
            subtitleUrl = subtitleUrl,
            subtitleHeaders = subtitle.headers.orEmpty(),
            browserRequestDeferred = browserRequestDeferred,
            subtitleLang = subtitle.lang,
            trustedCandidates = if (searchAlternatives) candidates.map { candidate -> toSyncCandidate(candidate) } else emptyList(),
            manualVisualLeadMs = if (searchAlternatives) {
                { playerState.subtitleVisualLeadMs }
            } else {
                null
            },
            userReferenceOffsetFloorMs = { referenceOffsetFloorMs() },
            onAttempt = { outcome -> lastOutcome.element = outcome },
            playbackHeaders = currentHeaders,
        )

    suspend fun execute(
        scope: CoroutineScope,
        trigger: AutoSyncScope,
        restoredSubtitle: Subtitle,
        candidates: List<Subtitle>,
        playerState: PlayerViewModel,
        videoId: String,
        subtitleUrl: String,
        nativeSubtitleCues: Map<String, Subtitle>,
        allowAlternatives: Boolean,
        browserRequestDeferred: CompletableDeferred<SyncPlan>?,
        currentHeaders: Map<String, String>,
    ) {
        // execute returns once the coroutine is launched. The prefetch is a child launch, so
        // cancelling the scope stops it together with the sync, and the outer job completes only
        // after the prefetch ends.
        scope.launch {
            launch { prefetchSubtitle(subtitleUrl, restoredSubtitle, browserRequestDeferred) }
            try {
                Log.d("PlayerViewModel", "AUTO_SYNC_V2 start scope=${trigger.name} lang=${restoredSubtitle.lang} candidates=${candidates.size}")
                // element starts as null and is shared with both runSearch calls through
                // onAttempt.
                val lastOutcome = Ref.ObjectRef<SyncOutcome?>()
                // Only the STARTUP_SEARCH trigger searches alternatives on the first pass.
                var plan = runSearch(
                    subtitle = restoredSubtitle,
                    candidates = candidates,
                    videoId = videoId,
                    subtitleUrl = subtitleUrl,
                    browserRequestDeferred = browserRequestDeferred,
                    currentHeaders = currentHeaders,
                    playerState = playerState,
                    lastOutcome = lastOutcome,
                    searchAlternatives = trigger == AutoSyncScope.STARTUP_SEARCH,
                )
                // A retry needs three things: no plan, the subtitle still selected, and
                // shouldSearchAlternatives approving the trigger and last outcome. The retry
                // always includes candidates.
                if (plan == null && isCurrentSubtitle(playerState, videoId, subtitleUrl) && shouldSearchAlternatives(trigger, lastOutcome.element)) {
                    Log.d("PlayerViewModel", "AUTO_SYNC_V2 restored subtitle did not fit (outcome=${lastOutcome.element}), searching alternatives")
                    plan = runSearch(
                        subtitle = restoredSubtitle,
                        candidates = candidates,
                        videoId = videoId,
                        subtitleUrl = subtitleUrl,
                        browserRequestDeferred = browserRequestDeferred,
                        currentHeaders = currentHeaders,
                        playerState = playerState,
                        lastOutcome = lastOutcome,
                        searchAlternatives = true,
                    )
                }
                // A val copy of the var lets the compiler treat it as non-null inside the lambdas
                // below.
                val resolvedPlan = plan
                if (resolvedPlan == null) {
                    if (isCurrentSubtitle(playerState, videoId, subtitleUrl)) {
                        // The failure message is shown only when autoSyncFailureMessage returns
                        // non-null for the last outcome.
                        if (playerState.loadedSubtitleUrl == null) applySubtitleSelection(playerState, restoredSubtitle, null)
                        autoSyncFailureMessage(playerState.appContext, lastOutcome.element)?.let { message -> showSubtitleStatusMessage(playerState, message) }
                    }
                    return@launch
                }
                // This aborts if the video changed, or if the selection now matches neither the
                // original URL nor the plan's URL.
                if (playerState.currentVideoId != videoId ||
                    playerState.mutableUiState.value.selectedAddonSubtitle?.url.let { url -> url != subtitleUrl && url != resolvedPlan.subtitleUrl }
                ) return@launch
                // The target is looked up in three places in order: native cues by plan URL, the
                // UI subtitle list, then the restored subtitle if its URL matches. If none match,
                // the job ends.
                val targetSubtitle =
                    nativeSubtitleCues[resolvedPlan.subtitleUrl]
                        ?: playerState.mutableUiState.value.subtitles.firstOrNull { target -> target.url == resolvedPlan.subtitleUrl }
                        ?: if (restoredSubtitle.url == resolvedPlan.subtitleUrl) restoredSubtitle else null
                        ?: return@launch
                // A small enough offset on the restored subtitle keeps what is already loaded.
                val toleratedOffsetMs = AutoSyncSettings.toleranceMs.value.takeIf { max ->
                    max > 0 && resolvedPlan.subtitleUrl == subtitleUrl && absoluteOffsetMs(resolvedPlan.offset) <= max
                }
                // For example, with a tolerance of 300 and a same-URL plan offset of -200, the
                // absolute value 200 is within range. Nothing is shifted, and success means that
                // URL is already loaded. An offset of 500 on the same URL takes the
                // applySyncOffset branch. A different URL is selected and then offset only when
                // nothing is loaded; otherwise loadSyncedSubtitle handles it.
                val appliedSelection =
                    if (toleratedOffsetMs != null) {
                        playerState.loadedSubtitleUrl == subtitleUrl
                    } else if (resolvedPlan.subtitleUrl == subtitleUrl) {
                        applySyncOffset(playerState, subtitleUrl, resolvedPlan.offset)
                    } else if (playerState.loadedSubtitleUrl == null &&
                        applySubtitleSelection(playerState, targetSubtitle, resolvedPlan.sourceLabel?.let { value -> { value } })
                    ) {
                        applySyncOffset(playerState, resolvedPlan.subtitleUrl, resolvedPlan.offset)
                    } else {
                        loadSyncedSubtitle(playerState, subtitleUrl, resolvedPlan.subtitleUrl, resolvedPlan.headers, resolvedPlan.sourceLabel, allowAlternatives, resolvedPlan.offset)
                    }
                // When nothing was applied, the fallback runs under the same conditions as the
                // catch below.
                if (!appliedSelection) {
                    if (isCurrentSubtitle(playerState, videoId, subtitleUrl) && playerState.loadedSubtitleUrl == null) applySubtitleSelection(playerState, restoredSubtitle, null)
                    return@launch
                }
                // Switching to a different add-on subtitle sets the embedded track index to -1 and
                // stores the new subtitle as preferred.
                if (targetSubtitle.url != subtitleUrl) {
                    playerState.mutableUiState.update { value ->
                        value.copy(
                            selectedSubtitleTrackIndex = -1,
                            selectedAddonSubtitle = targetSubtitle,
                        )
                    }
                    updateTracksSelectedPreferredSubtitleLocked(playerState, targetSubtitle)
                }
                // This resets the controls hide timer unless the plan suppresses it.
                if (!resolvedPlan.suppressControls) resetControlsHideTimer(playerState, 0, false)
                // The URL recorded is the target's, which may differ from subtitleUrl.
                SubtitleSyncState.recordSyncedSubtitle(targetSubtitle.url)
            } catch (throwable: CancellationException) {
                // Cancellation is rethrown so the coroutine still ends as cancelled and skips the
                // fallback below.
                throw throwable
            } catch (throwable: Throwable) {
                // Any other error is logged and falls back to the restored subtitle, provided it
                // is still current and nothing is loaded.
                Log.w("PlayerViewModel", "AUTO_SYNC_V2 failed", throwable)
                if (isCurrentSubtitle(playerState, videoId, subtitleUrl) && playerState.loadedSubtitleUrl == null) applySubtitleSelection(playerState, restoredSubtitle, null)
            }
        }
    }
}
