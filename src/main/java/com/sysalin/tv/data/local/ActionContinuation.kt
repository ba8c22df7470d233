/*
 * Frame for a suspended PluginDataStore.update: resuming stores the outcome, sets the label's top
 * bit and re-enters update with a null first argument and this frame.
 */
package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ActionContinuation(
    val owner: PluginDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        return owner.update(null, this)
    }
}
