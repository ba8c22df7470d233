/*
 * Frame for a suspended LocalDao.provide: resuming records the Result, sets the label's top bit
 * and re-enters provide with null and this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProviderContinuation(
    val owner: LocalDao,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var first: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        // provide is called through its reference, cast to a plain function that takes the
        // continuation last, so the return is a value or the suspension marker.
        return (owner::provide as (Any?, kotlin.coroutines.Continuation<Any?>) -> Any?)(null, this)
    }
}
