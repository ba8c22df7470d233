// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Keeps a suspended AuthDataStore-style AddonPreferences.setEnabled call: state, key and
 * changedFlag survive suspension. invokeSuspend stores the raw Result, marks the label's top bit,
 * and calls setEnabled(null, false, this).
 */
class SetEnabledContinuation(
    val prefs: AddonPreferences,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resumeLabel: Int = 0
    var state: Any? = null
    var key: Any? = null
    var changedFlag: Ref.BooleanRef? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return prefs.setEnabled(null, false, this)
    }
}
