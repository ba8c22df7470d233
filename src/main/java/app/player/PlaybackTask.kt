package app.player

import app.sync5.PlayMethod
import app.sync5.PlaybackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job

/**
 * Binds a fixed index that seek and restart pass to the playback manager.
 */
internal class PlaybackTask(
    private val owner: PlayerViewModel,
    private val index: Int
) {

    suspend fun seek(id: String) {
        owner.serverPlayback.seekPlayback(id, index)
    }

    suspend fun restart(id: String?) {
        val mgr = owner.serverPlayback
        if (id != null) {
            // Reads the session under the manager's lock; an unknown id does nothing.
            val session = synchronized(mgr.lock) { mgr.sessions[id] }
            // Direct-play sessions are skipped; others restart from an id found from their last
            // seek position.
            if (session != null && session.playback.method != PlayMethod.DIRECT_PLAY) {
                mgr.restartPlayback(id, session, index, PlaybackManager.findActiveId(session.playback.lastSeekMs))
            }
        }
    }

    suspend fun pollSeekState(scope: CoroutineScope) {
        try {
            // One tick per second, counting the shown value down from 59 to 0
            repeat(60) { step ->
                delay(1_000L)
                owner.pendingSeekState.update { ui ->
                    val s = ui.nextEpisodeState
                    if (s is PlayerStatusIdle) {
                        // Each update follows its delay, so 59 shows after one second and 0 after
                        // sixty.
                        val remaining = 59 - step
                        ui.copy(nextEpisodeState = s.copy(countdownSeconds = remaining))
                    } else ui
                }
            }
            // Clears only if nothing moved the state out of idle during the countdown.
            if (owner.pendingSeekState.value.nextEpisodeState is PlayerStatusIdle) {
                PlaybackStateUtils.clearStillWatchingState(owner)
            }
        } finally {
            // Also runs on cancellation; the check keeps a newer job in activeJob from being
            // cleared.
            if (owner.activeJob == scope.coroutineContext.job) {
                owner.activeJob = null
            }
        }
    }
}
