// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation for AuthSessionNoticeStore.consumeNotice: each resumption saves the outcome and
 * calls consumeNotice again with this same object.
 */
class SuspendCallContinuation(
    val store: AuthSessionNoticeStore,
    continuation: ContinuationImpl?,
) : ContinuationImpl(continuation) {

    var state: Int = 0
    var finished: Ref.BooleanRef? = null
    var result: Any? = null

    override fun invokeSuspend(p0: Result<Any?>): Any? {
        // The whole Result is kept, not its unwrapped value.
        this.result = p0
        this.state = this.state or Integer.MIN_VALUE
        // Casting the bound suspend reference to a plain function lets consumeNotice be called
        // directly with this continuation instead of a new one.
        return (store::consumeNotice as (Continuation<Any?>) -> Any?)(this)
    }
}
