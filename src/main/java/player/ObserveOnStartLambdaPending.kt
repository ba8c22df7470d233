// Only a frame for kinds of player.ObserveOnStartLambda (ObserveOnStartLambda.kt) moved aside unchanged: they need
// classes and members that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package player

import app.player.PlayerViewModel
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * Runs the step that caseIndex picks against viewModel. The collecting cases suspend for as long
 * as their flow is collected.
 */
internal suspend fun ObserveOnStartLambda.invokePending(scope: CoroutineScope) {
        // Cases 1, 2, 6 and 7 collect flows with collectors of differing kinds; any index outside
        // 1 to 7, including 0, prepares the initial playback.
        when (caseIndex) {
            1 -> viewModel.sessionRepository.updates.collect(PlayerFlowCollector(viewModel, 0))
            2 -> viewModel.playerSettingsDataStore.settings.collect(PlayerFlowCollector(viewModel, 1))
            3 -> {
                // Five seconds after start, playback is reported stable only if a player exists
                // and is both ready and playing; otherwise nothing happens.
                delay(5000L)
                val player = viewModel.player ?: return
                if (player.playbackState == Player.STATE_READY && player.isPlaying) {
                    viewModel.onPlaybackStable()
                }
            }
            4 -> {
                val uiState = viewModel._uiState
                // Before fetching, loading is shown and any error or notice is cleared. Addon
                // subtitles already known stay visible through the filter; with none, the previous
                // list is kept.
                uiState.update {
                    it.copy(
                        addonSubtitlesNotice = null,
                        addonSubtitles = if (viewModel.allAddonSubtitles.isNotEmpty()) {
                            viewModel.filterVisibleSubtitles(viewModel.allAddonSubtitles)
                        } else {
                            it.addonSubtitles
                        },
                        isLoadingAddonSubtitles = true,
                        addonSubtitlesError = null
                    )
                }
                try {
                    // An exception thrown anywhere from the fetch through autoSelectSubtitles
                    // lands in the catch below.
                    val subtitles = viewModel.fetchAddonSubtitles(SubtitleFetchAction(viewModel, 1))
                    val visibleSubtitles = viewModel.filterVisibleSubtitles(subtitles)
                    val persistedPref =
                        viewModel.persistedSubtitlePref?.currentPreference()?.javaClass?.simpleName
                    Log.d(
                        "PlayerViewModel",
                        "fetchAddonSubtitles done: ${subtitles.size} subs, visible=${visibleSubtitles.size}" +
                            ", persistedPref=$persistedPref"
                    )
                    uiState.update {
                        it.copy(
                            addonSubtitles = visibleSubtitles,
                            isLoadingAddonSubtitles = false
                        )
                    }

                    // Restore the pending subtitle by id, falling back to a language match
                    val pending = viewModel.pendingSubtitle
                    if (pending != null) {
                        val match = visibleSubtitles.firstOrNull { it.id == pending.id }
                            ?: visibleSubtitles.firstOrNull { languagesMatch(it.lang, pending.lang) }
                        // On a match, the embedded track index becomes -1 so the addon subtitle
                        // reads as the selection. The choice is remembered, and the return skips
                        // the preference and auto-selection steps.
                        if (match != null) {
                            viewModel.subtitleRestoreApplied = true
                            viewModel.selectSubtitle(match)
                            uiState.update {
                                it.copy(
                                    selectedSubtitleTrackIndex = -1,
                                    selectedAddonSubtitle = match
                                )
                            }
                            viewModel.rememberSubtitleChoice(match)
                            return
                        }
                    }
                    // With no pending subtitle or no match, the stored track preference is applied
                    // to the current embedded tracks before auto-selection runs.
                    viewModel.applySubtitleTrackPreference(
                        uiState.value.subtitleTracks,
                        uiState.value.subtitleTrackSelection
                    )
                    viewModel.autoSelectSubtitles()
                } catch (e: Exception) {
                    // On failure, loading stops and the exception's message becomes the error. The
                    // list is rebuilt the same way as before the fetch.
                    uiState.update {
                        it.copy(
                            addonSubtitlesNotice = null,
                            addonSubtitles = if (viewModel.allAddonSubtitles.isNotEmpty()) {
                                viewModel.filterVisibleSubtitles(viewModel.allAddonSubtitles)
                            } else {
                                it.addonSubtitles
                            },
                            isLoadingAddonSubtitles = false,
                            addonSubtitlesError = e.message
                        )
                    }
                }
            }
            // collectLatest cancels the handling of an earlier streams value when a newer one
            // arrives.
            5 -> viewModel.streamRepository.streams.collectLatest(PlayerFlowAction(0, viewModel))
            // The collector runs only when the active profile differs from the last one it saw.
            6 -> viewModel.profileRepository.activeProfile
                .distinctUntilChanged()
                .collect(PlayerFlowCollector(viewModel, 2))
            7 -> viewModel.localDataStore.changes.collect(LocalChangesCollector(viewModel))
            else -> viewModel.prepareInitialPlayback()
        }
}
