/*
 * Holds the state of DragGestures.awaitEachDrag across suspensions: its scope, onEach callback,
 * last result and label. Each resumption re-enters awaitEachDrag with this object as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EachContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var scope: q2.PointerEventScope? = null
    var onEach: Function1<Any, Any?>? = null
    var value: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // marks the call as a resumption
        this.label = label or Integer.MIN_VALUE
        return DragGestures.awaitEachDrag(null, 0L, null, this)
    }
}
