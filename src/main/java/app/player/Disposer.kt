package app.player

class Disposer(val viewBinder: PlayerViewModel2, val id: Int) : g1.b0_2 {
    override fun dispose() {
        when (id) {
            // Id 0 unbinds the player view. Any other id only clears the pending callback.
            0 -> viewBinder.bindPlayerView(null)
            // Other ids stand in left-out DisposerPending.kt: the view binder's playerSession exists in no file.
            else -> TODO("Disposer id ${id}: see DisposerPending.kt")
        }
    }
}
