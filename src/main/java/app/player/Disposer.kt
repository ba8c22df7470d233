package app.player

class Disposer(val viewBinder: PlayerViewBinder, val id: Int) : g1.b0_2 {
    override fun dispose() {
        when (id) {
            // Id 0 unbinds the player view. Any other id only clears the pending callback.
            0 -> viewBinder.bindPlayerView(null)
            else -> viewBinder.playerSession.pendingCallback = null
        }
    }
}
