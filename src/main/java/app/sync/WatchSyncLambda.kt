/*
 * Suspend callback whose integer mode picks between two jobs: emitting one Unit into a flow
 * collector, or calling b1.a(...).j with a FrameCallback on each pass of a loop while a scope is
 * active.
 */
package app.sync

import app.catalog.FrameCallback
import g1.b1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal class WatchSyncLambda(
    private val mode: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // The argument's type depends on mode, and a mismatch fails the cast with
        // ClassCastException.
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = value as FlowCollector<Unit>
                collector.emit(Unit)
            }

            else -> {
                val scope = value as CoroutineScope
                // The loop checks the scope's context, so it ends only when that scope is
                // cancelled.
                while (scope.coroutineContext.isActive) {
                    b1.a(coroutineContext).j(FrameCallback(13))
                }
            }
        }
    }
}
