/*
 * Holds the suspended state of the collector's emit: fields keep the resume result and saved
 * values, and invokeSuspend stores the result, sets the sign bit of stateFlags, then calls emit
 * again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import app.sync.h1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state for the collector's emit.
class EmitContinuation6(
    val collector: h1_2,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var stateFlags: Int = 0
    var result: Any? = null
    var value: Any? = null
    var savedValue1: Any? = null
    var savedValue2: Any? = null
    var savedValue3: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? { this.result = result; stateFlags = stateFlags or Integer.MIN_VALUE; return collector.emit(null, this) }
}
