/*
 * Holds the state of FlingHandler.fling across suspensions: its owner, scrolling state, velocity
 * reference, offset and label. Each resumption calls fling again with this object as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class OffsetContinuation(val owner: FlingHandler, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var state: ScrollingState? = null
    var velocity: Ref.FloatRef? = null
    var offset: Float = 0f
    var value: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // marks the call as a resumption
        this.label = label or Integer.MIN_VALUE
        return FlingHandler.fling(owner, null, null, 0.0f, 0.0f, this)
    }
}
