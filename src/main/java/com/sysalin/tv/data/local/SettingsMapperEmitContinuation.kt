/*
 * Carries SettingsMapper.emit across a suspension: the spill fields save its locals, label holds
 * its resume point and result holds the value delivered on resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.sync.SettingsMapper

/** Suspended state of [SettingsMapper.emit]. */
class SettingsMapperEmitContinuation(
    @JvmField val collector: SettingsMapper,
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
     * OR-ing with Int.MIN_VALUE flags a resumed call, so label 1 becomes 0x80000001; emit receives
     * null as its value and this continuation as the state to continue from.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
