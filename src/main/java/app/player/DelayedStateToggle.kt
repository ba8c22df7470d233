package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Mode 0 clears the state and, unless [enabled] is set, sets it again after 200 ms.
 * Any other mode clears a set state after 3 s when [enabled] is set.
 */
class DelayedStateToggle(val enabled: Boolean, val state: MutableState<Boolean>, val mode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (mode) {
            0 -> {
                state.value = false
                if (!enabled) {
                    // Clearing and then setting again after 200 ms gives observers a false-to-true
                    // change even when the state was already true.
                    delay(200L)
                    state.value = true
                }
            }
            else -> {
                // Both conditions are checked once, before the 3 s wait, and the state is cleared
                // afterwards without checking again.
                if (state.value && enabled) {
                    delay(3000L)
                    state.value = false
                }
            }
        }
    }
}
