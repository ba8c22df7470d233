/*
 * Runs as a suspend block where kind selects one of four branches over the shared flag state and
 * the gate FocusRequester. Each branch passes MappingLambda or ActionTask values to j on the
 * result of b1.a for the current coroutine context, then calls a on gate. Kinds 1 to 3 act only
 * when flag holds a matching non-null value.
 */
package app.catalog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.bellebex.ActionTask
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import g1.b1
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

class CatalogSyncLambda(
    private val kind: Int,
    private val gate: FocusRequester,
    private val flag: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Here the result of gate.a() decides whether flag is cleared, so an exception from it
            // is not caught and ends the coroutine.
            0 -> {
                b1.a(coroutineContext).j(MappingLambda(3))
                b1.a(coroutineContext).j(MappingLambda(3))
                if (gate.a()) {
                    flag.value = null
                }
            }
            // The cast throws if flag holds null or a non-Boolean, so this branch needs a Boolean
            // already stored.
            1 -> if (flag.value as Boolean) {
                b1.a(coroutineContext).j(ActionTask(11))
                b1.a(coroutineContext).j(ActionTask(11))
                b1.a(coroutineContext).j(ActionTask(11))
                // Exceptions from gate.a() are swallowed here and in the next two branches, so the
                // coroutine still completes.
                try {
                    gate.a()
                } catch (_: Exception) {
                }
            }
            // The nullable cast lets null skip the branch, but a value of another type throws
            // ClassCastException; the last branch does the same with Collection.
            2 -> if (flag.value as CollectionFolder? != null) {
                b1.a(coroutineContext).j(ActionTask(16))
                b1.a(coroutineContext).j(ActionTask(16))
                b1.a(coroutineContext).j(ActionTask(16))
                try {
                    gate.a()
                } catch (_: Exception) {
                }
            }
            else -> if (flag.value as Collection? != null) {
                b1.a(coroutineContext).j(ActionTask(21))
                b1.a(coroutineContext).j(ActionTask(21))
                b1.a(coroutineContext).j(ActionTask(21))
                try {
                    gate.a()
                } catch (_: Exception) {
                }
            }
        }
    }
}
