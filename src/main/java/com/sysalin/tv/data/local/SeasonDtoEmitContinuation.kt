/*
 * Holds the suspended state of SeasonDto.emit; the collector, item, value and next fields keep its
 * locals across suspension, and invokeSuspend stores the outcome, then calls emit again with this
 * frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SeasonDtoEmitContinuation(
    val owner: SeasonDto,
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
    var value: Any? = null
    @JvmField
    var next: Any? = null

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateMask = stateMask or Int.MIN_VALUE
        // The value argument is null here, so emit has to rebuild what it needs from these fields.
        return owner.emit(null, this)
    }
}
