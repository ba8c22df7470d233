/*
 * Holds the suspended state of BooleanCollector.emit. The file-level suppressions let it extend
 * the runtime's internal ContinuationImpl. Each resume stores the Result, sets the label's top bit
 * and calls emit again with null and this frame, so the four slots persist between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class BooleanCollectorEmitContinuation(
val flow: BooleanCollector,
completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
var result: Any? = null
var label: Int = 0
var first: Any? = null
var second: Any? = null
var third: Any? = null
var fourth: Any? = null

override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // flag the resumed call for the owner's state machine
    label = label or Int.MIN_VALUE
    return flow.emit(null, this)
}
}
