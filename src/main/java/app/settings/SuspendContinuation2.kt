/*
 * Continuation for PlayerSettingsViewModel.process: each resume stores the result, sets the sign
 * bit of suspendFlags and calls process again with this same continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(
    @JvmField val owner: PlayerSettingsViewModel,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var label = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var lastValue: Any? = null
    @JvmField
    var suspendFlags = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        suspendFlags = suspendFlags or Int.MIN_VALUE
        val res = owner.process(0, this)
        return res
    }
}
