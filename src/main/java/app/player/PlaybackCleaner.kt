package app.player

/** Clean-ups of the player view model's playback state (PlayerSessionState calls them). */
object PlaybackCleaner {
    /** Drops the resume point and the seek pending for the stream, so neither applies later. */
    fun cleanUp(viewModel: PlayerViewModel) {
        viewModel.pendingResumeProgress = null
        viewModel.updatePendingSeekMs(null)
    }

    /** After a seek the timeline, the skip button and auto-skip follow the position it reached. */
    fun onSeek(viewModel: PlayerViewModel) {
        viewModel.syncTimelineFromPlayer()
    }
}
