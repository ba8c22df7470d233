/*
 * Holds the suspended state of MappingCollector.emit between suspension points, with label
 * recording where to resume and the other fields keeping intermediate values. When resumed,
 * invokeSuspend records the result, flags the label and calls emit again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MappingCollectorEmitContinuation(
    val owner: MappingCollector<*, *>,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var value: Any? = null

    // State-machine label; the sign bit marks a resumed call.
    var label: Int = 0

    var next: Any? = null

    var current: Any? = null

    var collected: Any? = null

    var previous: Any? = null
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.value = `$result`
        this.label = this.label or Int.MIN_VALUE
        // The value argument is null here, so the call relies on the fields and label saved in
        // this continuation.
        return owner.emit(null, this)
    }
}
