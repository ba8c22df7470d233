/*
 * Holds the state of DragGestures.awaitDrag across suspensions: callback, scope, pointer id
 * reference, tracker, current change, slop, last result and label. Each resumption re-enters
 * awaitDrag with this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class DragContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var callback: Function2<*, *, *>? = null
    var scope: q2.PointerEventScope? = null
    var pointerId: Ref.LongRef? = null
    var tracker: androidx.recyclerview.widget.d_2? = null
    var change: q2.PointerChange? = null
    var slop: Float = 0f
    var value: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result
        // marks the call as a resumption
        this.label = label or Integer.MIN_VALUE
        return DragGestures.awaitDrag(null, 0L, null, this)
    }
}
