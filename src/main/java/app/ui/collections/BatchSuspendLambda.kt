package app.ui.collections

import androidx.compose.ui.focus.FocusRequester
import app.bellebex.ActionTask
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class BatchSuspendLambda(val kind: Int, val requester: FocusRequester) : suspend (CoroutineScope) -> Unit {

    // Awaits the task five times, then calls the requester; failures of that call are ignored.
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 or 1 maps to task kind 15.
        val taskKind = when (kind) {
            0 -> 12
            1 -> 14
            else -> 15
        }
        for (attempt in 0 until 5) {
            // Each await finishes before the next begins, so the five tasks run in sequence.
            g1.b1.a(coroutineContext).j(ActionTask(taskKind))
        }
        try {
            requester.a()
        } catch (e: Exception) {
        }
    }
}
