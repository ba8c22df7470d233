/*
 * Holds the paused state of AddonPreferencesCollector.emit so that it can be resumed later; the
 * suppressions allow this class to extend the standard library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [AddonPreferencesCollector.emit]. */
class CollectContinuation(
    @JvmField val collector: AddonPreferencesCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var spill1: Any? = null

    @JvmField
    var spill2: Any? = null

    @JvmField
    var spill3: Any? = null

    @JvmField
    var spill4: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Saves the outcome and sets the sign bit of label to mark a resumed call, then re-enters emit
     * with null in place of the value, so emit has to recover its data from the spill fields.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
