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
 * Runs one startup task chosen by caseIndex. Any index outside 0–9 starts the initial playback
 * instead.
 */
class ObserveOnStartLambda(
    val viewModel: PlayerViewModel,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            8 -> clearTransientState()
            // Kinds 0-7, 9 and the last branch stand in left-out ObserveOnStartLambdaPending.kt.
            else -> TODO("ObserveOnStartLambda kind $caseIndex: see ObserveOnStartLambdaPending.kt")
        }
    }

    // Hides the controls a few seconds after playback starts, unless a panel or dialog is open
    private suspend fun clearTransientState() {
        delay(3000L)
        val uiState = viewModel._uiState
        // The controls stay visible if any panel, dialog, overlay or the next-episode card is
        // open, or if playback is paused.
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
}
