/*
 * Stores the suspended state of StartupSyncService.runStartupSync: a step, loaded and pending
 * flags and the last result. invokeSuspend saves the result, sets the top bit of suspendFlags and
 * re-enters runStartupSync with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class WatchProgressSyncContinuation(
    private val service: StartupSyncService,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var step: Int = 0
    var loaded: Boolean = false
    var pending: Boolean = false
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return service.runStartupSync(this)
    }
}
