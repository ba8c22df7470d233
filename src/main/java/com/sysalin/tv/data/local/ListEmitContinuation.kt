/*
 * Holds the resume state for a suspending `emit` call on an `AddonPreferencesCollector`. When
 * resumed, it stores the result, sets the sign bit of `label`, and calls `emit` again with a null
 * value and this same object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ListEmitContinuation(
    val flow: AddonPreferencesCollector,
    `$completion`: Continuation<Any?>?,
) : ContinuationImpl(
        `$completion`,
    ) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    var savedA: Any? = null
    var savedB: Any? = null
    var savedC: Any? = null
    var savedD: Any? = null

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        result = `$result`
        // Setting only the highest bit keeps the lower bits intact, so a `label` of 1 becomes
        // `Int.MIN_VALUE + 1`.
        this.label = this.label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
