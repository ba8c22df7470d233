package app.player

/** Sets the player up for the stream of a view model: the restart after a failure (PlaybackRestartJob) and the player rebuilds. */
object PlayerSetup {
    /** A new player plays the view model's stream from its pending seek position, starting once ready where [autoPlayWhenReady]. */
    fun initializePlayer(viewModel: PlayerViewModel, autoPlayWhenReady: Boolean) {
        viewModel.startPlayer(autoPlayWhenReady)
    }
}
