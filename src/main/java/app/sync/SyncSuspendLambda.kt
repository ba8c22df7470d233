package app.sync

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Holds several coroutine bodies; caseId selects which one runs.
class SyncSuspendLambda(
    private val caseId: Int,
    private val captured: Any?,
    private val intArg: Int,
    private val callback: ((Int) -> Unit)? = null,
) {
    suspend fun invoke(input: Any?): Any? = when (caseId) {
        0 -> (captured as LibraryRepository).traktApi.getUserWatchlist(input as String, "me", "movies", "rank", null, intArg, 0)
        // Cases 1-4 stand in left-out SyncSuspendLambdaPending.kt.
        1, 2, 3, 4 -> TODO("SyncSuspendLambda case $caseId: see SyncSuspendLambdaPending.kt")
        else -> {
            // Fires the callback only if the pending value is unchanged after a short delay.
            val state = captured as MutableState<Int?>
            // No pending value means nothing fires.
            val current = state.value ?: return Unit
            // A newer value set within 150 ms skips the callback.
            delay(150L)
            if (state.value == current) {
                callback!!.invoke(current)
                // Cleared only if the callback did not store a new value, so that value survives.
                if (state.value == current) state.value = null
            }
            Unit
        }
    }
}
