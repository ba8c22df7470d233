/*
 * Resume record for a suspended StateCollector.emit call. The spilled fields keep the locals that
 * must survive the suspension. invokeSuspend stores the outcome and calls emit again with itself,
 * so emit continues from label.
 */
package app.ixrivo

import app.sync.StateCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation6(@JvmField val flow: StateCollector, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0
    @JvmField
    var spilledValue: Any? = null
    @JvmField
    var spilledState: Any? = null
    @JvmField
    var spilledItem: Any? = null
    @JvmField
    var spilledTarget: Any? = null

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // getOrThrow rethrows a failure here, so emit is re-entered only after a successful
        // resume.
        result = value.getOrThrow()
        // Sign bit marks the call as a resumption of the suspended state machine
        label = label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
