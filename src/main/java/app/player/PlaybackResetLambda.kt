package app.player

import kotlinx.coroutines.CoroutineScope

class PlaybackResetLambda(val kind: Int, val owner: PlayerViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val owner = owner
                // Compare-and-set retry: if another writer changes the state between the read and
                // the write, the loop rereads and retries, so only pendingSeekMs is cleared.
                while (true) {
                    val current = owner._uiState.value
                    if (owner._uiState.compareAndSet(current, current.copy(pendingSeekMs = null))) break
                }
            }
            // Kinds 1 and above stand in left-out PlaybackResetLambdaPending.kt: releasePlayerInternal is in left-out
            // PlaybackControllerPending.kt, and sync is in no file.
            else -> TODO("PlaybackResetLambda kind $kind: see PlaybackResetLambdaPending.kt")
        }
    }
}
