/*
 * Frame for a suspended TraktSettingsDataStore.setSettingWithHint: resuming records the Result,
 * sets the label's top bit and re-enters that method with 0 and this frame.
 */
package com.sysalin.tv.data.local

import io.sentry.hints.j_2
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SentryHintContinuation(
    val owner: TraktSettingsDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    /**
     * Kept across the suspension.
     */
    var hints: j_2? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        return owner.setSettingWithHint(0, this)
    }
}
