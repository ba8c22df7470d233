/*
 * A continuation that stores the resumption result, sets label's sign bit while keeping its lower
 * bits, and re-enters owner.load with itself, so load gets savedState, result and label back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(
    private val owner: DetailLoader,
    completion: ContinuationImpl?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    // Value kept across the owner's suspension point
    var savedState: Any? = null
    var result: Any? = null
    var label: Int = 0
    
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return owner.load(this)
    }
}
