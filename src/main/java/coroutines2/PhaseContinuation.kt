/*
 * Holds the scope, pass, last result and label of TapGestures.waitForUp across suspensions, and
 * each resumption re-enters waitForUp with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PhaseContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var scope: q2.PointerEventScope? = null
    var phase: q2.PointerPass? = null
    var value: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // marks the call as a resumption
        this.label = label or Integer.MIN_VALUE
        return TapGestures.waitForUp(null, null, this)
    }
}
