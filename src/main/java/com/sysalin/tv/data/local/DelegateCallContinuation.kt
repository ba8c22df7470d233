@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * applyMutation is re-entered with 0 and this object. Only result and stateMask are carried across
 * the suspension.
 */
class DelegateCallContinuation(
    val repository: LibraryMutationStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var stateMask: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the resume, and the other bits are preserved.
        stateMask = stateMask or Int.MIN_VALUE
        return repository.applyMutation(0, this)
    }
}
