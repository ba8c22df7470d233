/*
 * Holds the suspended state of ButtonRow.emit; the collector, item, state and next fields keep its
 * locals alive, and invokeSuspend hands control back to emit with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ButtonRowEmitContinuation(
    val owner: ButtonRow,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var stateMask: Int = 0
    @JvmField
    var collector: Any? = null
    @JvmField
    var item: Any? = null
    @JvmField
    var state: Any? = null
    @JvmField
    var next: Any? = null

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit makes stateMask negative, which marks the call as a resume.
        stateMask = stateMask or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
