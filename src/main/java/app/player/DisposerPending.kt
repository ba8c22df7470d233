// Only a frame for the ids other than 0 of app.player.Disposer (Disposer.kt) moved aside unchanged: they clear
// playerSession.pendingCallback of the view binder, a session no file of src or stubs declares; the class, function and
// when lines are only a frame.
package app.player

internal class DisposerPending(val viewBinder: PlayerViewBinder, val id: Int) {
    fun dispose() {
        when (id) {
            else -> viewBinder.playerSession.pendingCallback = null
        }
    }
}
