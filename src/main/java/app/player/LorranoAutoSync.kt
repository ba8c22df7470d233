/*
 * Runs an automatic timing search for one subtitle and, when a timeline fits, applies it to the
 * current player. sync drives up to three searches through searchAlternatives, which wraps
 * AppDispatchers.searchSubtitles and splits candidates by whether their MIME type is SSA. The
 * first pass gets candidates only on startup, a second enables them when the same subtitle is
 * still selected and AppHelpers accepts the outcome, and a third tries non-SSA candidates.
 * isCurrentSession is checked around the searches so results from a replaced media item, player or
 * guarded state are dropped.
 */
package app.player

import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import app.match.AppHelpers
import app.subtitle.AppDispatchers
import app.subtitle.AutoSyncResolvedTimeline
import app.subtitle.SearchOutcome
import app.subtitle.SearchTrigger
import app.subtitle.SubtitleSyncConfig
import app.subtitle.SyncStateHolder
import app.util.AppUtils
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal object LorranoAutoSync {
    suspend fun sync(
        scope: SearchTrigger,
        sub: Subtitle,
        candidates: ArrayList<Subtitle>,
        vm: PlayerViewModel,
        mediaId: String,
        subtitleUrl: String,
        subtitlesByUrl: LinkedHashMap<String, Subtitle>,
        player: ExoPlayer,
        subtitleHeaders: Map<String, String>
    ) {
        // Any failure other than cancellation is logged and swallowed, so sync never throws for
        // it.
        try {
            Log.d(
                "PlayerViewModel",
                "AUTO_SYNC_V2 lorrano start scope=${scope.name} lang=${sub.lang} candidates=${candidates.size}"
            )

            var searchOutcome: SearchOutcome? = null
            // Only startup searches pass candidates and an apply callback on the first pass; other
            // triggers search the primary URL alone.
            var applyTextSubtitleFallback = scope == SearchTrigger.STARTUP_SEARCH
            // searchOutcome is written through the callback, so it holds the outcome reported by
            // the most recent search.
            var resolvedSubResult: AutoSyncResolvedTimeline? = searchAlternatives(
                sub, applyTextSubtitleFallback, candidates, vm, mediaId, subtitleUrl, subtitleHeaders, { searchOutcome = it }, ssaOnly = true
            )

            // The second pass runs only when the first found nothing, this session still shows the
            // same subtitle, and the outcome qualifies as a fallback case.
            if (
                resolvedSubResult == null &&
                isSubtitleApplied(vm, mediaId, subtitleUrl, player) &&
                AppHelpers.isSubtitleFallback(scope, searchOutcome)
            ) {
                Log.d(
                    "PlayerViewModel",
                    "AUTO_SYNC_V2 lorrano restored subtitle did not fit (outcome=$searchOutcome), searching alternatives"
                )
                applyTextSubtitleFallback = true
                resolvedSubResult = searchAlternatives(
                    sub, applyTextSubtitleFallback, candidates, vm, mediaId, subtitleUrl, subtitleHeaders, { searchOutcome = it }, ssaOnly = true
                )
            }
            // Retry with the non-SSA candidates when the track list also offers non-SSA subtitles
            if (
                resolvedSubResult == null &&
                applyTextSubtitleFallback &&
                isCurrentSession(vm, mediaId, player) &&
                searchOutcome !in setOf(
                    SearchOutcome.NO_SUBTITLE_TRACKS,
                    SearchOutcome.NO_USABLE_REFERENCE
                ) &&
                vm.backdrop().value.subtitles().any { subtitleMimeTypeForUrl(it.url) != "text/x-ssa" }
            ) {
                resolvedSubResult = searchAlternatives(
                    sub, applyTextSubtitleFallback, candidates, vm, mediaId, subtitleUrl, subtitleHeaders, { searchOutcome = it }, ssaOnly = false
                )
            }

            // Checked after every search has finished; if the session changed during a suspension,
            // nothing is applied or shown.
            if (!isCurrentSession(vm, mediaId, player)) return

            val resolvedSub = resolvedSubResult
            val newSubtitleUrl = vm.backdrop().value.currentSubtitle()?.url
            if (resolvedSub == null) {
                Log.d(
                    "PlayerViewModel",
                    "AUTO_SYNC_V2 lorrano no match outcome=$searchOutcome"
                )
                // The failure message is posted only if the user has not switched subtitles while
                // the search ran.
                if (newSubtitleUrl == subtitleUrl) {
                    autoSyncMessage(vm.addonRepository(), searchOutcome)
                        ?.let { msg -> vm.postSubtitleOverlay(msg) }
                }
                return
            }
            // A subtitle chosen by the user during the search that is neither the original nor the
            // match wins, and the result is discarded.
            if (
                newSubtitleUrl != subtitleUrl &&
                newSubtitleUrl != resolvedSub.subtitleUrl
            ) {
                return
            }

            // The full Subtitle for the matched URL comes from the caller's map first, then the
            // backdrop list; if neither has it, nothing is applied.
            val targetSubtitle = subtitlesByUrl[resolvedSub.subtitleUrl]
                ?: vm.backdrop().value.subtitles().firstOrNull { it.url == resolvedSub.subtitleUrl }
                ?: return
            val activeLatencyMs = SubtitleSyncConfig.activeLatencyMs.value
            val sameSelectedSubtitle = resolvedSub.subtitleUrl == subtitleUrl
            // Timing is kept when a positive latency is set, the match is the same subtitle, and
            // its deviation fits; with latency 200 ms, a deviation of 150 ms keeps it and 250 ms
            // reloads.
            val keepSubtitleTiming = activeLatencyMs > 0 &&
                sameSelectedSubtitle &&
                AppUtils.computeMaxDeviation(resolvedSub.timeline) <= activeLatencyMs
            val applied = if (keepSubtitleTiming) {
                true
            } else {
                // The lambda is a guard for the load: it allows the apply only while the session
                // holds and the selection is the original or the target URL.
                loadAndApplySubtitle(vm, player, sub, targetSubtitle, resolvedSub) {
                    isCurrentSession(vm, mediaId, player) &&
                        vm.backdrop().value.currentSubtitle()?.url.let { it == subtitleUrl || it == targetSubtitle.url }
                }
            }
            if (!applied) return
            // The backdrop and view model are updated only when the match is a different subtitle.
            if (targetSubtitle.url != subtitleUrl) {
                vm.backdrop().update { it.copy(currentSubtitle = targetSubtitle) }
                vm.updateSubtitle(targetSubtitle)
            }
            // A newly built timeline resets the subtitle delay to zero; a reused one keeps it.
            if (!resolvedSub.reused) {
                vm.applySubtitleDelay(0, false)
            }
            SyncStateHolder.updateSubtitleAppliedUrl(targetSubtitle.url)

            Log.d(
                "PlayerViewModel",
                "AUTO_SYNC_V2 lorrano applied id=${targetSubtitle.id} switched=${targetSubtitle.url != subtitleUrl} keptTiming=$keepSubtitleTiming source=${resolvedSub.timeline.source} scale=${resolvedSub.timeline.scale} interceptMs=${resolvedSub.timeline.interceptMs.toLong()}"
            )
        } catch (ce: CancellationException) {
            // Rethrown so the coroutine still stops; the Throwable branch below would otherwise
            // catch it.
            throw ce
        } catch (t: Throwable) {
            Log.w("PlayerViewModel", "AUTO_SYNC_V2 lorrano failed", t)
        }
    }

    /**
     * Searches against the primary URL; with fallback off the candidate list is empty and tryApply
     * is null.
     */
    private suspend fun searchAlternatives(
        sub: Subtitle,
        applyTextSubtitleFallback: Boolean,
        candidates: ArrayList<Subtitle>,
        vm: PlayerViewModel,
        mediaId: String,
        subtitleUrl: String,
        subtitleHeaders: Map<String, String>,
        reportOutcome: (SearchOutcome?) -> Unit,
        ssaOnly: Boolean
    ): AutoSyncResolvedTimeline? {
        return AppDispatchers.searchSubtitles(
            mediaId = mediaId,
            primaryUrl = subtitleUrl,
            requestHeaders = sub.headers.orEmpty(),
            format = null,
            primaryLang = sub.lang,
            candidates = if (applyTextSubtitleFallback)
                candidates
                    .filter { (subtitleMimeTypeForUrl(it.url) == "text/x-ssa") == ssaOnly }
                    .map { toSyncCandidate(it) }
            else
                emptyList(),
            tryApply = if (applyTextSubtitleFallback)
                { candidate -> configureAlternateSubtitleApply(vm, candidate, ssaOnly) }
            else
                null,
            onOutcome = reportOutcome,
            httpHeaders = subtitleHeaders
        )
    }

    /**
     * True only when the session is current and the selected subtitle is still the one the sync
     * started from.
     */
    private fun isSubtitleApplied(
        vm: PlayerViewModel,
        mediaId: String,
        subtitleUrl: String,
        player: ExoPlayer
    ): Boolean {
        return isCurrentSession(vm, mediaId, player) &&
            vm.backdrop().value.currentSubtitle()?.url == subtitleUrl
    }

    /**
     * The player is compared by identity, so a new ExoPlayer for the same media id counts as
     * another session; an active guard also ends it.
     */
    private fun isCurrentSession(
        vm: PlayerViewModel,
        mediaId: String,
        player: ExoPlayer
    ): Boolean {
        return vm.currentMediaId == mediaId &&
            vm.currentPlayer === player &&
            !vm.isGuardActive()
    }

}
