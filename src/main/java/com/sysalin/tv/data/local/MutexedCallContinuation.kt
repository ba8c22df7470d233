/*
 * Frame for a suspended LocalDao.runLocked that keeps a Mutex, three counters and three untyped
 * slots across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexedCallContinuation(
val owner: LocalDao,
completion: ContinuationImpl?
) : ContinuationImpl(completion) {
var index: Int = 0
var count: Int = 0
var attempt: Int = 0
var value: Any? = null
var mutex: Mutex? = null
var first: Any? = null
var second: Any? = null
var third: Any? = null
var result: Any? = null
var label: Int = 0

override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // flag the resumed call for the owner's state machine
    label = label or Int.MIN_VALUE
    // The reference is cast to a plain function with the continuation as its last argument, so
    // invokeSuspend returns either runLocked's value or the suspension marker.
    return (owner::runLocked as (Int, Any?, kotlin.coroutines.Continuation<Any?>) -> Any?)(0, null, this)
}
}
