/*
 * Carries LayoutPreferenceDataStore.merge across suspension by saving its two inputs and two lists
 * in fields. invokeSuspend records the outcome, sets the sign bit of stateMask and calls merge
 * again with null arguments, so merge restores its state from this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ListOperationContinuation(
    val repository: LayoutPreferenceDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var listA: List<Any?>? = null
    @JvmField
    var listB: List<Any?>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var stateMask: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateMask = stateMask or Int.MIN_VALUE
        return repository.merge(null, null, this)
    }
}
