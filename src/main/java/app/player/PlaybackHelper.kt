package app.player

/** Playback bookkeeping of the player view model that its helpers share. */
object PlaybackHelper {
    /** Forgets the source that was playing, so the next start loads it afresh. */
    fun resetSourceState(viewModel: PlayerViewModel) {
        viewModel.lastLoadedUrl = null
        viewModel.hasStartedPlayback = false
        viewModel.isPlayerReady = false
        viewModel.awaitingFirstFrame = false
    }
}
