package app.player

/** Clean-ups of the player view model's playback state (PlayerSessionState calls them), and where it stands. */
object PlaybackCleaner {
    /** Drops the resume point and the seek pending for the stream, so neither applies later. */
    fun cleanUp(viewModel: PlayerViewModel) {
        viewModel.pendingResumeProgress = null
        viewModel.updatePendingSeekMs(null)
    }

    /**
     * After a seek the timeline, the skip button and auto-skip follow the position it reached, and
     * the seek goes on as the viewer's own do: to a watch party on this title and to the trackers.
     */
    fun onSeek(viewModel: PlayerViewModel) {
        viewModel.syncTimelineFromPlayer()
        viewModel.sendPlayback(viewModel.playerCurrentPosition())
        viewModel.scrobbleSeek()
    }

    /** Where playback stands, in percent of the item's length (0 while that is unknown; a position past it is 100). */
    fun currentProgressPercent(viewModel: PlayerViewModel): Double {
        val duration = viewModel.playerDuration()
        if (duration <= 0L) return 0.0
        return (viewModel.playerCurrentPosition().toDouble() / duration * 100.0).coerceIn(0.0, 100.0)
    }
}
