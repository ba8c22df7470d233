package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspended state of TraktSettingsDataStore.setSetting; it keeps nothing across suspension beyond
 * the result and label.
 */
class SuspendCallContinuation3(
    val owner: TraktSettingsDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        return owner.setSetting(0, this)
    }
}
