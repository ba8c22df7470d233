/*
 * Carries the saved values and resume result of a suspended CollectorSource.emit call. On resume
 * it records the result, sets the sign bit of stateFlags and re-enters emit with a null value and
 * itself, so emit continues from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [CollectorSource.emit]. */
class CollectorSourceEmitContinuation(
    val mode: CollectorSource,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var emitResult: Result<Any?> = Result.success(null)
    var stateFlags: Int = 0
    var savedValue1: Any? = null
    var savedValue2: Any? = null
    var savedValue3: Any? = null
    var savedValue4: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.emitResult = result
        this.stateFlags = stateFlags or Int.MIN_VALUE
        return mode.emit(null, this)
    }
}
