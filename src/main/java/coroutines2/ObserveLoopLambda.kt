/*
 * Watches pointer events until the gesture ends and stores the outcome in output rather than
 * returning it. A release of all pointers gives UpResult with the first change, an event of type 2
 * gives ExitResult, and a consumed or out-of-bounds change gives CancelResult. Each round reads
 * one event from source and then one from the Final pass before looping.
 */
package coroutines2

import kotlin.jvm.internal.Ref

class ObserveLoopLambda(
    private val source: q2.PointerPass,
    private val output: Ref.ObjectRef<Any?>,
) : suspend (q2.PointerEventScope) -> Unit {
    override suspend fun invoke(scope: q2.PointerEventScope) {
        var event: q2.PointerEvent = scope.awaitEvent(source)
        while (true) {
            if (event.changes.all { q2.PointerChecks.isUp(it) }) {
                // Only the first change is kept, even when several pointers went up together.
                output.element = UpResult(event.changes[0])
                return
            }

            if (event.type == 2) {
                output.element = ExitResult
                return
            }

            for (w in event.changes) {
                // The first change that is consumed, or that isOutOfBounds flags against the node
                // size and touchPadding, ends the loop.
                if (w.isConsumed() || q2.PointerChecks.isOutOfBounds(w, scope.node.size, scope.touchPadding())) {
                    output.element = CancelResult
                    return
                }
            }

            // a change consumed in the final pass also cancels
            val finalEvent = scope.awaitEvent(q2.PointerPass.Final)
            for (w in finalEvent.changes) {
                if (w.isConsumed()) {
                    output.element = CancelResult
                    return
                }
            }

            event = scope.awaitEvent(source)
        }
    }
}
