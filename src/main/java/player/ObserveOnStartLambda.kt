/*
 * Runs one of three delayed checks on the player's UI state, chosen by caseIndex. Each branch
 * first suspends, then reads the view model's current state, so its conditions reflect the state
 * on waking rather than at launch. If the conditions still hold, it shows a buffering warning,
 * hides the controls, or swaps the controls for the pause overlay.
 */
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

class ObserveOnStartLambda(
    val viewModel: PlayerViewModel,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                delay(45000L)

                // Flag playback that is still buffering after 45s
                val state = viewModel._uiState.value
                // The warning needs playback to have started, no error, and the user not to have
                // dismissed it before.
                if (state.isBuffering && !viewModel.bufferingWarningDismissed &&
                    state.error == null && viewModel.hasStartedPlayback
                ) {
                    // coerceAtLeast clamps a start time later than now to zero, so a start of 6000
                    // against a clock of 5000 gives 0, not -1000.
                    val bufferingDurationMs =
                        (SystemClock.elapsedRealtime() - viewModel.bufferingStartedAtMs).coerceAtLeast(0L)
                    // update retries the copy on the latest value if another writer changes the
                    // state, so their other field changes are kept.
                    viewModel._uiState.update {
                        it.copy(
                            showBufferingWarning = true,
                            bufferingDurationMs = bufferingDurationMs
                        )
                    }
                }
            }
            8 -> clearTransientState()
            9 -> recheckPlaybackAfterDelay()
            // Kinds 1-7 and the last branch stand in left-out ObserveOnStartLambdaPending.kt.
            else -> TODO("ObserveOnStartLambda kind $caseIndex: see ObserveOnStartLambdaPending.kt")
        }
    }

    // Hides the controls a few seconds after playback starts, unless a panel or dialog is open
    private suspend fun clearTransientState() {
        delay(3000L)
        val uiState = viewModel._uiState
        // Checked once after the delay; if any listed panel is open, the controls stay visible and
        // this branch does not check again.
        if (uiState.value.isPlaying && !uiState.value.showAudioDialog && !uiState.value.showSubtitleDialog &&
            !uiState.value.showSubtitleStyleDialog && !uiState.value.showSpeedDialog &&
            !uiState.value.showSourcesPanel && !uiState.value.showSubtitleDelayOverlay &&
            !uiState.value.showAudioDelayOverlay && !uiState.value.showEpisodesPanel &&
            !uiState.value.showMoreDialog && !uiState.value.showInfoPanel &&
            !uiState.value.showAspectRatioDialog && !uiState.value.showNextEpisodeCard
        ) {
            uiState.update { it.copy(showControls = false) }
        }
    }

    // While paused, swaps the controls for the pause overlay once the delay has passed
    private suspend fun recheckPlaybackAfterDelay() {
        delay(viewModel.pauseOverlayDelayMs)
        val state = viewModel._uiState.value
        val isDialogShowing = state.showSubtitleDialog || state.showSubtitleStyleDialog || state.showSpeedDialog ||
                state.showSourcesPanel || state.showEpisodesPanel || state.showMoreDialog ||
                state.showInfoPanel || state.showAudioDialog || state.showNextEpisodeCard ||
                state.showAudioDelayOverlay || state.showSubtitleDelayOverlay || state.showAspectRatioDialog
        // Controls are hidden in the same update, so they are never left showing under the pause
        // overlay.
        if (!state.isPlaying && state.pauseOverlayEnabled && state.error == null && !isDialogShowing) {
            viewModel._uiState.update {
                it.copy(
                    showControls = false,
                    showPauseOverlay = true
                )
            }
        }
    }
}
