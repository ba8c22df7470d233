// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class IndexedContinuation(
    val source: WatchedItemsPreferences,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    /**
     * There are no saved locals, so only result and label survive suspension.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags a resumed call while keeping the resume point.
        this.label = this.label or Integer.MIN_VALUE

        // Re-enters load with this continuation so it resumes where it suspended
        return (source::load as (Int, Continuation<Any?>) -> Any?)(0, this)
    }
}
