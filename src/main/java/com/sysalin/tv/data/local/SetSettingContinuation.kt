/*
 * Frame for a suspended TraktSettingsDataStore.setSetting. It holds only the Result and the label,
 * so there are no other saved slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SetSettingContinuation(
    val owner: TraktSettingsDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        // setSetting is called through its reference, cast to a plain function with the
        // continuation last, and is passed 0 and this flagged frame.
        return (owner::setSetting as (Int, kotlin.coroutines.Continuation<Any?>) -> Any?)(0, this)
    }
}
