@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * dispatch is re-entered with 0. Only result and stateMask carry anything across the suspension.
 */
class SimpleCallContinuation(
    val owner: ActionDispatcher,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var stateMask: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets just the sign bit, leaving the other bits of stateMask unchanged.
        stateMask = stateMask or Int.MIN_VALUE
        return owner.dispatch(0, this)
    }
}
