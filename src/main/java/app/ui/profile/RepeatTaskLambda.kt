/*
 * Twice passes a new lambda, picked by kind among seven branches, to j on what b1.a returns for
 * the current coroutine context, then calls a on the FocusRequester.
 */
package app.ui.profile

import androidx.compose.ui.focus.FocusRequester
import app.catalog.MappingLambda
import app.dialogs.MultiLambda
import g1.b1
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class RepeatTaskLambda(private val kind: Int, private val gate: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(2) {
            when (kind) {
                // The context comes from the running coroutine, not from the scope argument.
                0 -> b1.a(coroutineContext).j(MultiLambda(23))
                1 -> b1.a(coroutineContext).j(MultiLambda(25))
                2 -> b1.a(coroutineContext).j(MultiLambda(28))
                3 -> b1.a(coroutineContext).j(MultiLambda(29))
                4 -> b1.a(coroutineContext).j(DispatchLambda(0))
                5 -> b1.a(coroutineContext).j(DispatchLambda(1))
                else -> b1.a(coroutineContext).j(MappingLambda(5))
            }
        }
        // the outcome, including any failure, is ignored
        runCatching { gate.a() }
    }
}
