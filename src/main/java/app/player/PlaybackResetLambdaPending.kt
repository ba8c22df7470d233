// Only a frame for kinds 1 and above of app.player.PlaybackResetLambda (PlaybackResetLambda.kt) moved aside: they
// need releasePlayerInternal (left-out PlaybackControllerPending.kt) and sync, which no file of src or stubs declares; the
// class, function and when lines are only a frame.
package app.player

import kotlinx.coroutines.CoroutineScope

internal class PlaybackResetLambdaPending(val kind: Int, val owner: PlayerViewModel) {
    suspend fun invokePending(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                owner.releasePlayerInternal(false, false)
            }
            else -> {
                owner.releasePlayerInternal(true, true)
                sync(owner, false)
            }
        }
    }
}
