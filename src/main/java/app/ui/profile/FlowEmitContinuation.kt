/*
 * Keeps the state of a suspended SwitchingFlowCollector.emit call in its fields; each resumption
 * stores the result, marks label and calls emit again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.ui.profile

import app.sync.SwitchingFlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowEmitContinuation(private val flow: SwitchingFlowCollector, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var value: Any? = null
    var collector: Any? = null
    var emitted: Any? = null
    var previous: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORs in the sign bit and keeps the low bits, so label 1 becomes 0x80000001.
        label = label or Int.MIN_VALUE
        return (flow::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
