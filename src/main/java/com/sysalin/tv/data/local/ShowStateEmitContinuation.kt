/*
 * Holds the resume state for a suspending `emit` call on a `SettingsMapper`. Each resumption
 * stores the incoming result, sets the highest bit of `label` while keeping its lower bits, and
 * calls `flow.emit(null, this)`. So `emit` receives this same object back as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import app.sync.SettingsMapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ShowStateEmitContinuation(
    val flow: SettingsMapper,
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
        // For example, a `label` of 0 becomes `Int.MIN_VALUE`.
        this.label = this.label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
