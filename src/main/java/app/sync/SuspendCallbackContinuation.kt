/*
 * Saves the state of StremioBackendService.runCallback across suspensions; on resume it stores the
 * result in input, sets the sign bit of stateFlags, and calls runCallback again with a null first
 * argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function1

class SuspendCallbackContinuation(
    val owner: StremioBackendService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var callback: Function1<*, *>? = null
    var result: Any? = null
    var index: Int = 0
    var count: Int = 0
    var limit: Int = 0
    var input: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.input = result
        this.stateFlags = this.stateFlags or Int.MIN_VALUE
        return owner.runCallback(null, this)
    }
}
