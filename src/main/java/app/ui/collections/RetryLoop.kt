package app.ui.collections

import androidx.compose.ui.focus.FocusRequester
import app.bellebex.ActionTask
import app.ui.detail.MetaMappingLambda
import g1.b1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

// Calls the probe up to MAX_ATTEMPTS times and stops at the first success;
// between attempts it suspends through b1 on the current coroutine context.
private class RetryLoop(
    private val probe: FocusRequester,
) {
    // Any call that does not throw counts as success.
    suspend fun CoroutineScope.run() {
        repeat(MAX_ATTEMPTS) {
            // The probe's return value is discarded here, so a false result still ends the loop;
            // only a throw retries.
            val ok = runCatching { probe.a(); true }.getOrDefault(false)
            if (ok) return
            b1.a(currentCoroutineContext()).j(MetaMappingLambda(16))
        }
    }

    // Success only when the probe returns true; a throw counts as false.
    suspend fun CoroutineScope.runUntilTrue() {
        repeat(MAX_ATTEMPTS) {
            val ok = runCatching { probe.a() }.getOrDefault(false)
            if (ok) return
            // This also runs after the sixth failure, so exhaustion waits once more and returns
            // just like success.
            b1.a(currentCoroutineContext()).j(ActionTask(6))
        }
    }

    private companion object {
        const val MAX_ATTEMPTS = 6
    }
}
