// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension frame for PreferenceValueMapper.emit. It holds the resume result and label, plus four
 * slots that emit can fill before it suspends.
 */
class PreferenceValueMapperEmitContinuation(
    val owner: PreferenceValueMapper,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    var savedValue: Object? = null
    var savedContinuation: Object? = null
    var savedSource: Object? = null
    var savedCollector: Object? = null

    /**
     * It stores the whole Result rather than its value. It then sets the sign bit of label so emit
     * can tell a resume from a first call, because it re-enters with a null value.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE

        // Re-enters emit with this continuation so it resumes where it suspended
        return owner.emit(null, this)
    }
}
