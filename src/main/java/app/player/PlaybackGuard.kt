package app.player

import androidx.media3.exoplayer.SeekParameters

/** Helpers that move the player view model's playback (PlayerSessionState's chapter seek calls them) and tell whether it may go on. */
object PlaybackGuard {
    /**
     * Seeks the player to [positionMs] (0 at least), landing as [parameters] allow. With
     * [replacesPendingSeek] a seek still pending from before the player was ready is dropped, so it
     * can't take playback back there later.
     */
    fun seekTo(viewModel: PlayerViewModel, positionMs: Long, parameters: SeekParameters, replacesPendingSeek: Boolean) {
        val player = viewModel.player ?: return
        viewModel.isSeeking = true
        viewModel.lastSeekAtMs = System.currentTimeMillis()
        player.setSeekParameters(parameters)
        player.seekTo(positionMs.coerceAtLeast(0L))
        viewModel.isSeeking = false
        if (replacesPendingSeek) viewModel.updatePendingSeekMs(null)
    }

    /** Playback may go on: the player is set to play (a paused player's trackers get no new start). */
    fun canStart(viewModel: PlayerViewModel): Boolean = viewModel.isPlaying()
}
