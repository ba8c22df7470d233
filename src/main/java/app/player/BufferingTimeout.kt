package app.player

import android.os.SystemClock
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.ObserveOnStartLambda

/**
 * Buffering began (PlayerListener.onPlaybackStateChanged arms this on each BUFFERING report): its start is kept, and the
 * buffering check (ObserveOnStartLambda kind 0) flags it with the buffering warning once it has lasted 45 s.
 */
fun startBufferingTimeout(viewModel: PlayerViewModel) {
    viewModel.bufferingTimeoutJob?.cancel()
    viewModel.bufferingStartedAtMs = SystemClock.elapsedRealtime()
    viewModel.bufferingTimeoutJob = viewModel.scope.launch(block = ObserveOnStartLambda(viewModel, 0))
}

/** Any state but BUFFERING ends the wait, and the buffering warning goes with the buffering. */
fun cancelBufferingTimeout(viewModel: PlayerViewModel) {
    viewModel.bufferingTimeoutJob?.cancel()
    viewModel.bufferingTimeoutJob = null
    viewModel._uiState.update { if (it.showBufferingWarning) it.copy(showBufferingWarning = false) else it }
}
