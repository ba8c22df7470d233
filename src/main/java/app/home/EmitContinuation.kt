/*
 * Holds the suspended state of MappingFlowCollector.emit: the resume result, a label word and four
 * spill slots. On resumption it stores the result, sets the sign bit of labelBits and calls emit
 * again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.home

import app.privavia.MappingFlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of MappingFlowCollector.emit.
 */
class EmitContinuation(
    val owner: MappingFlowCollector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var spill0: Any? = null
    var spill1: Any? = null
    var spill2: Any? = null
    var spill3: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        labelBits = labelBits or Int.MIN_VALUE
        // emit receives null as its value, so anything it needs on resumption must come from this
        // object's fields.
        return (owner::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
