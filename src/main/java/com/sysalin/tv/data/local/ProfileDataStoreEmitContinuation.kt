// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps the state of a suspended ProfileDataStoreCollector.emit call; when the awaited work
 * finishes, the call resumes through invokeSuspend.
 */
internal class ProfileDataStoreEmitContinuation(
    val owner: ProfileDataStoreCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var collector: Any? = null
    var state: Any? = null
    var snapshot: Any? = null
    var value: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The OR keeps the step number in the low bits and sets the top bit; for example, label 1
        // becomes 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        // Re-enters emit with a null value and this object as the continuation, so emit relies on
        // the saved fields rather than on that argument.
        return owner.emit(null, this)
    }
}
