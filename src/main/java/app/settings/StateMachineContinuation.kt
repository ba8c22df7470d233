/*
 * Holds what adjustCacheLimit keeps across suspensions: a resume label, one saved argument, flag
 * bits and the latest result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.settings

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [PlayerSettingsViewModel.adjustCacheLimit]; resuming stores the
 * result and re-enters that function.
 */
internal class StateMachineContinuation(
    val owner: PlayerSettingsViewModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var savedArg: Any? = null
    var bits: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the highest bit of bits while keeping the others; the call below passes 0 rather
        // than the original argument.
        bits = bits or 0x80000000.toInt()
        return owner.adjustCacheLimit(0, this)
    }
}
