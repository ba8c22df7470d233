/*
 * Holds the scrolling state, velocity reference, last result and label of
 * ScrollDetection.awaitScroll across suspensions. Each resumption calls awaitScroll again with
 * this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class VelocityContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var state: ScrollingState? = null
    var velocity: Ref.FloatRef? = null
    var value: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(position: Result<Any?>): Any? {
        value = position
        // marks the call as a resumption
        this.label = label or Integer.MIN_VALUE
        return ScrollDetection.awaitScroll(null, 0L, this)
    }
}
