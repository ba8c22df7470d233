/*
 * Keeps the saved value and resume result of a suspended AnimeSkipSettingsStore.update call. On
 * resume it records the result, sets the sign bit of stateFlags and re-enters update with null and
 * itself, so update continues from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [AnimeSkipSettingsStore.update]. */
class SuspendResultContinuation(
    val owner: AnimeSkipSettingsStore,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var savedValue: Any? = null
    var resultValue: Result<Any?> = Result.success(null)
    var stateFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        this.stateFlags = stateFlags or Int.MIN_VALUE
        return owner.update(null, this)
    }
}
