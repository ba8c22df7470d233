// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for LocalFlowCollector.emit: each resumption stores the resumed value and calls
 * emit again with this same object, passing null as the emitted value.
 */
class LocalFlowCollectorEmitContinuation(
    val flow: LocalFlowCollector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    /**
     * The spill fields are only held here; nothing in this class reads them.
     */
    var result: Any? = null
    var label: Int = 0
    var spill1: Any? = null
    var spill2: Any? = null
    var spill3: Any? = null
    var spill4: Any? = null

    override fun invokeSuspend(p0: Result<Any?>): Any? {
        this.result = p0.value
        // Setting the sign bit leaves the low bits of label unchanged.
        this.label = this.label or Integer.MIN_VALUE
        return flow.emit(null, this)
    }
}
