/*
 * Holds state for a suspended IdMapper.lookup call: when resumed, invokeSuspend stores the outcome
 * and calls lookup again, passing null and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadContinuation(
    private val `this$0`: IdMapper,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var `L$0`: String? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit and leaves the low bits of label as they
        // were.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.lookup(null, this)
    }
}
