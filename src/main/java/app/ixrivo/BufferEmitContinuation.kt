/*
 * Resume point for a suspended SwitchingFlowCollector.emit: it keeps the label and result that
 * emit reads when it is re-entered, plus four state slots that nothing here reads. On resumption,
 * invokeSuspend records the result and calls emit again with a null value and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.ixrivo

import app.sync.SwitchingFlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class BufferEmitContinuation(
    @JvmField val collector: SwitchingFlowCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0
    @JvmField var state0: Any? = null
    @JvmField var state1: Any? = null
    @JvmField var state2: Any? = null
    @JvmField var state3: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells emit that it is being resumed with this continuation.
        label = label or Int.MIN_VALUE
        // emit is reached through a cast function reference so this untyped continuation can be
        // passed to it.
        return (collector::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
