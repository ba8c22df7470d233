/*
 * Resumes SettingsFlowCollector.emit: each invokeSuspend call stores the incoming result, marks
 * flags, and passes null plus this object back into owner.emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SettingsFlowCollectorEmitContinuation(
    val owner: SettingsFlowCollector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0
    var previous: Any? = null
    var current: Any? = null
    var snapshot: Any? = null
    var extra: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit leaves the lower bits of flags intact, and the bit stays set on
        // later resumptions too.
        flags = flags or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
