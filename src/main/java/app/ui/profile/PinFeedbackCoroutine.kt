/*
 * Suspend block that times or sets one shared Compose state, with the branch fixed by flag at
 * construction. Flags 0 and 2 clear a non-null string after 2.6 s or 3 s, flag 1 resets a true
 * Boolean after 2 s, and any other flag sets the Boolean to true once.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.ui.state.StateReaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class PinFeedbackCoroutine(
    private val pulse: MutableState<Any?>,
    private val flag: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        when (flag) {
            0 -> {
                if (pulse.value as String? != null) {
                    delay(2600L)
                    pulse.value = null
                }
            }

            1 -> {
                // The cast expects a non-null Boolean here; any other value in this state throws.
                if (pulse.value as Boolean) {
                    delay(2000L)
                    pulse.value = false
                }
            }

            2 -> {
                if (pulse.value as String? != null) {
                    delay(3000L)
                    pulse.value = null
                }
            }

            else -> {
                // Yields once first, so true is written only after other queued work has had a
                // turn.
                if (!StateReaders.readFlag(pulse)) {
                    yield()
                    pulse.value = true
                }
            }
        }
    }
}
