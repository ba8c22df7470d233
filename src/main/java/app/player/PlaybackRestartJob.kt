/*
 * Restarts playback after a pause of 1500 ms: it hides the error only when the existing player is
 * to be reused, then either seeks and re-prepares that player in place, or releases it and builds
 * a new one. On the rebuild path no player exists to seek, so the position is stored in the UI
 * state as pendingSeekMs instead.
 */
package app.player

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class PlaybackRestartJob(
    private val viewModel: PlayerViewModel,
    private val usePlayer: Boolean,
    private val seekPositionMs: Long,
    private val autoPlay: Boolean,
) {
    suspend fun execute() {
        viewModel._uiState.update {
            it.copy(isErrorVisible = if (usePlayer) false else it.isErrorVisible)
        }
        delay(1500)

        if (usePlayer) {
            val player = viewModel.player
            if (player != null) {
                if (seekPositionMs > 0L) {
                    // Seeks one millisecond before the saved position, floored at 0, so 5000 gives
                    // 4999.
                    player.seekTo((seekPositionMs - 1).coerceAtLeast(0L))
                }
                player.prepare()
                player.playWhenReady = autoPlay
            } else {
                // With no player to reuse, this falls back to the same rebuild path as the else
                // branch.
                viewModel.releasePlayer()
                if (seekPositionMs > 0L) {
                    viewModel._uiState.update { it.copy(pendingSeekMs = seekPositionMs) }
                }
                PlayerSetup.initializePlayer(viewModel, autoPlayWhenReady = autoPlay)
            }
        } else {
            viewModel.releasePlayer()
            if (seekPositionMs > 0L) {
                viewModel._uiState.update { it.copy(pendingSeekMs = seekPositionMs) }
            }
            PlayerSetup.initializePlayer(viewModel, autoPlayWhenReady = autoPlay)
        }
    }
}
