package app.player

/** Checks on the player's progress that waiting jobs poll (PlaybackProgressUpdate). */
object PlaybackChecks {
    /** Whether the player has played up to [positionMs]; with no player there is no position, so not. */
    @JvmStatic
    fun isPositionReached(viewModel: PlayerViewModel, positionMs: Long): Boolean {
        val current = viewModel.currentPlaybackPositionMs() ?: return false
        return current >= positionMs
    }
}
