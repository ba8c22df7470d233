@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepositoryCallContinuation(
    val repository: TraktSettingsDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var resumeState: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit. That flags the resume and leaves the other
        // bits of resumeState as they were.
        resumeState = resumeState or Int.MIN_VALUE
        return repository.updateValue(0, this)
    }
}
