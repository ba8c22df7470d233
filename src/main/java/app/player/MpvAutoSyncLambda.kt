/*
 * Runs one automatic subtitle-sync pass for mpv playback. It searches for a timeline match for the
 * restored subtitle, and may retry with the candidate list, then applies the result. After each
 * suspending step it rechecks that the same source is still playing and that the user kept the
 * expected subtitle, and returns quietly if not. A match either keeps the restored file's timing
 * or loads a shifted copy. Errors other than cancellation are logged and swallowed.
 */
package app.player

import android.util.Log
import app.callbacks.ResultCallback
import app.match.AppHelpers
import app.subtitle.AppDispatchers
import app.subtitle.AutoSyncResolvedTimeline
import app.subtitle.SearchOutcome
import app.subtitle.SearchTrigger
import app.subtitle.SubtitleSyncConfig
import app.subtitle.SyncStateHolder
import app.ui.lambdas.RippleAnimationAction
import app.util.AppUtils
import com.sysalin.tv.domain.model.Subtitle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class MpvAutoSyncLambda(
    private val scope: SearchTrigger,
    private val trackedSubtitle: Subtitle,
    private val candidates: ArrayList<Subtitle>,
    private val viewModel: PlayerViewModel,
    private val restoredSubtitleUrl: String?,
    private val subtitleLookup: MutableMap<String, Subtitle>,
    private val sourceKey: String,
    private val httpHeaders: Map<String, String>
) {
    suspend fun run() {
        try {
            Log.d(
                "PlayerViewModel",
                "AUTO_SYNC_V2 mpv start scope=${scope.name} lang=${trackedSubtitle.lang} candidates=${candidates.size}"
            )
            // The ResultCallback fills lastOutcome with the most recent SearchOutcome, and
            // primaryMatch holds the resolved timeline, if any.
            val lastOutcome = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            val primaryMatch = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            // Only a startup search passes candidates on the first attempt.
            val isAutoSync = scope == SearchTrigger.STARTUP_SEARCH
            val resolved = searchAlternatives(
                    trackedSubtitle,
                    candidates,
                    sourceKey,
                    restoredSubtitleUrl,
                    httpHeaders,
                    viewModel,
                    lastOutcome,
                    isAutoSync
                )
            primaryMatch.element = resolved
            // A retry with candidates runs only if nothing matched, this source is still current,
            // the restored subtitle is still selected, and shouldSearchAlternatives allows it for
            // this trigger and outcome.
            if (resolved == null && isStillCurrent(viewModel, sourceKey)) {
                val currentStateField = viewModel.backdrop.value.currentSubtitle()
                if (currentStateField?.url == restoredSubtitleUrl && AppHelpers.shouldSearchAlternatives(
                        scope,
                        lastOutcome.element as SearchOutcome?
                    )
                ) {
                    Log.d(
                        "PlayerViewModel",
                        "AUTO_SYNC_V2 mpv restored subtitle did not fit (outcome=${lastOutcome.element}), searching alternatives"
                    )
                    primaryMatch.element = searchAlternatives(
                            trackedSubtitle,
                            candidates,
                            sourceKey,
                            restoredSubtitleUrl,
                            httpHeaders,
                            viewModel,
                            lastOutcome,
                            true
                        )
                }
            }
            // Waits for any pending subtitle load so the state read below reflects it, then
            // rechecks the source because the wait may span a source change.
            viewModel.subtitleLoadJob?.join()
            if (!isStillCurrent(viewModel, sourceKey)) {
                return
            }
            val activeSubtitleUrl = viewModel.backdrop.value.currentSubtitle()?.url
            if (primaryMatch.element == null) {
                Log.d(
                    "PlayerViewModel",
                    "AUTO_SYNC_V2 mpv no match outcome=${lastOutcome.element}"
                )
                // A fallback is tried only if the user has not picked another subtitle meanwhile.
                if (activeSubtitleUrl == restoredSubtitleUrl) {
                    val fallbackSubtitle = AutoSyncHelper.resolveFallback(viewModel.addonRepository, lastOutcome.element as SearchOutcome?)
                    if (fallbackSubtitle != null) {
                        AutoSyncHelper.applyFallback(viewModel, fallbackSubtitle)
                    }
                }
                return
            }
            val activeResult = primaryMatch.element as AutoSyncResolvedTimeline
            // A user choice that is neither the restored nor the matched subtitle wins, and
            // nothing is applied.
            if (activeSubtitleUrl != restoredSubtitleUrl && activeSubtitleUrl != activeResult.subtitleUrl()) {
                return
            }
            // The matched URL is looked up in subtitleLookup, then in the current subtitle list.
            // If neither has it, the pass ends.
            val matchedSubtitle = subtitleLookup[activeResult.subtitleUrl()]
                ?: viewModel.backdrop.value.subtitles().firstOrNull { it.url == activeResult.subtitleUrl() }
                ?: return
            // For example, a threshold of 300 with a max offset of 250 keeps the timing, while a
            // max offset of 400 loads a shifted copy. A threshold of 0 or less never keeps timing.
            val thresholdMs = SubtitleSyncConfig.keepTimingThresholdMs.value.toInt()
            val shouldKeepOriginalTiming = thresholdMs > 0 &&
                activeResult.subtitleUrl() == restoredSubtitleUrl &&
                AppUtils.maxOffsetMs(activeResult.timeline()) <= thresholdMs
            // A restored subtitle that is already close enough keeps its timing; otherwise a shifted copy is loaded.
            if (!shouldKeepOriginalTiming) {
                // createSyncedSubtitle suspends, so the source and the selected subtitle are
                // checked again before switching.
                val switchedSubUrl = AutoSyncHelper.createSyncedSubtitle(viewModel, matchedSubtitle, activeResult)
                if (!isStillCurrent(viewModel, sourceKey)) {
                    return
                }
                val currentStateFieldNow = viewModel.backdrop.value.currentSubtitle()
                if (currentStateFieldNow?.url != activeSubtitleUrl) {
                    return
                }
                // The track selection is restored only after a successful load. A null URL, a
                // missing loader or a false load ends the pass.
                val savedTrackSelection = PlaybackGuard.saveTrackSelection(viewModel)
                val validatedUrl = switchedSubUrl ?: return
                val triggerSubtitleSwitch = viewModel.subtitleLoader ?: return
                val authHeaders = HeaderBuilder.buildHeaders(viewModel, matchedSubtitle)
                val groundTruthLang = LanguageUtils.normalizeLanguage(matchedSubtitle.lang)
                if (!triggerSubtitleSwitch.load(validatedUrl, authHeaders, groundTruthLang)) {
                    return
                }
                PlaybackGuard.restoreTrackSelection(viewModel, savedTrackSelection)
            }
            // Selection state changes only when the match differs from the restored subtitle.
            // Selecting an addon subtitle clears any internal track.
            if (matchedSubtitle.url != restoredSubtitleUrl) {
                viewModel.backdrop.update { it.copy(selectedAddonSubtitle = matchedSubtitle, selectedInternalTrack = null) }
                HeaderBuilder.onSubtitleSelected(viewModel, matchedSubtitle)
            }
            // The offset is reset only when a shifted copy was loaded.
            if (!shouldKeepOriginalTiming) {
                PlaybackGuard.resetTimingOffset(viewModel)
            }
            // The delay is zeroed unless the result keeps it.
            if (!activeResult.keepsDelay) {
                PlaybackCleaner.setSubtitleDelay(viewModel, 0, false)
            }
            SyncStateHolder.state.value = matchedSubtitle.url
            Log.d(
                "PlayerViewModel",
                "AUTO_SYNC_V2 mpv applied id=${matchedSubtitle.id} switched=${matchedSubtitle.url != restoredSubtitleUrl} keptTiming=$shouldKeepOriginalTiming source=${activeResult.timeline().source} scale=${activeResult.timeline().scale} interceptMs=${activeResult.timeline().interceptMs.toLong()}"
            )
        } catch (e: CancellationException) {
            // Rethrown so the broad catch below does not swallow cancellation.
            throw e
        } catch (e: Throwable) {
            Log.w("PlayerViewModel", "AUTO_SYNC_V2 mpv failed", e)
        }
    }

    companion object {
        /**
         * True only when the active source key is still the one this pass started with and
         * PlaybackGuard reports playback as active.
         */
        private fun isStillCurrent(playerViewModel: PlayerViewModel, expectedSourceKey: String?): Boolean {
            return playerViewModel.activeSourceKey == expectedSourceKey && PlaybackGuard.isPlaybackActive(playerViewModel)
        }

        /**
         * When preferObviousMatch is false, the search gets an empty candidate list and no
         * onCandidate callback. onOutcome writes each reported outcome into lastOutcome.
         */
        private suspend fun searchAlternatives(
            subtitle: Subtitle,
            candidateSubtitles: List<Subtitle>,
            sourceKey: String?,
            restoredSubtitleUrl: String?,
            httpHeaders: Map<String, String>,
            viewModel: PlayerViewModel,
            lastOutcome: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
            preferObviousMatch: Boolean
        ): Any? {
            return AppDispatchers.findSyncMatch(
                sourceKey = sourceKey,
                currentSubtitleUrl = restoredSubtitleUrl,
                subtitleHeaders = subtitle.headers ?: emptyMap(),
                language = subtitle.lang,
                candidates = if (preferObviousMatch) candidateSubtitles.map { AutoSyncHelper.toCandidate(it) } else emptyList(),
                onCandidate = if (preferObviousMatch) RippleAnimationAction(viewModel, 2) else null,
                onOutcome = ResultCallback(2, lastOutcome),
                extraHeaders = httpHeaders
            )
        }
    }
}
