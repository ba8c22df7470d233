// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of PreferenceMapCollector.emit; holds the resume result, the label and the
 * values kept across suspensions.
 */
class PreferenceMapCollectorEmitContinuation(private val owner: PreferenceMapCollector, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    /**
     * These fields keep emit's locals across suspensions, and label records the point to resume
     * from.
     */
    var result: Any? = null
    var label: Int = 0
    var savedState: Any? = null
    var savedState2: Any? = null
    var savedState3: Any? = null
    var savedValue: Any? = null
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // Sign bit marks that emit is being resumed.
        this.label = this.label or Int.MIN_VALUE
        // The real outcome is carried in result, not in the null argument.
        return owner.emit(null, this)
    }
}
