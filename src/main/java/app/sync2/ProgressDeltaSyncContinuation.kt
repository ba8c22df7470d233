/*
 * Saves the suspended state of StartupSyncService.syncProgressDelta: a step, an index into items
 * and the last result. On resume it records the result, sets the top bit of suspendFlags and
 * re-enters syncProgressDelta with zeros and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProgressDeltaSyncContinuation(
    private val service: StartupSyncService,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var step: Int = 0
    var index: Int = 0
    var items: List<*>? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return service.syncProgressDelta(0, 0, this)
    }
}
