// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StringContinuation(
    val resolver: BingeGroupCacheDataStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    /**
     * Keeps the name across suspension, because re-entry passes null instead of it.
     */
    var name: String? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags a resumed call while keeping the resume point.
        this.label = this.label or Integer.MIN_VALUE

        // Re-enters read with this continuation so it resumes where it suspended
        return (resolver::read as (String?, Continuation<Any?>) -> Any?)(null, this)
    }
}
