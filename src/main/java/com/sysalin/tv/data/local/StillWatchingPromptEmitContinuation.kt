/*
 * Stores the suspended state of StillWatchingPrompt.emit; unlike the other continuations, it needs
 * only the invisible-member suppressions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [StillWatchingPrompt.emit]. */
class StillWatchingPromptEmitContinuation(
    @JvmField val collector: StillWatchingPrompt,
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
     * Re-enters emit with this continuation after saving the outcome; result.value keeps a failure
     * wrapped, so emit sees the exception when it reads result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
