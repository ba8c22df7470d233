/*
 * Calls a() on the given focus requesters until one returns true or six rounds pass, running the
 * b1 call between failed rounds. The finally block runs on every exit, including an early return,
 * an exception or cancellation. It sets loading to false only when monitor.h() still equals
 * expected.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.net.tls.SwitchFunction
import g1.b1
import g1.o1_2
import kotlin.coroutines.coroutineContext

class ReadinessWaiter(
    private val primary: FocusRequester?,
    private val secondary: FocusRequester?,
    private val expected: Int,
    private val monitor: o1_2,
    private val loading: MutableState<Boolean>
) {
    suspend fun await() {
        try {
            // listOfNotNull drops absent requesters; if both are null, no round can succeed and
            // all six rounds run.
            val items = listOfNotNull(primary, secondary)
            val limit = 6
            var attempt = 0
            // Up to six rounds; a target that throws counts as not ready.
            while (attempt < limit) {
                val focused = items.any { item ->
                    runCatching { item.a() }.getOrDefault(false)
                }

                if(focused) {
                    return
                }

                b1.a(coroutineContext).j(SwitchFunction(29))

                attempt++
            }
        } finally {

            if(monitor.h() == expected) {
                loading.value = false
            }
        }
    }
}
