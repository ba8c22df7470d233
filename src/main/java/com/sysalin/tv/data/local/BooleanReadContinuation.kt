// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class BooleanReadContinuation(
    val reader: AddonPreferences,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    var savedValue: Object? = null
    var savedKey: Object? = null

    /**
     * A Ref keeps the boolean mutable while it is shared across the suspension.
     */
    var flag: Ref.BooleanRef? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit flags a resumed call and leaves the resume point in the low bits
        // intact.
        this.label = this.label or Integer.MIN_VALUE

        // Re-enters readBoolean with this continuation so it resumes where it suspended
        return (reader::readBoolean as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
