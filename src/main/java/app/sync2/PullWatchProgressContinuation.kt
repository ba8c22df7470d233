/*
 * Holds the suspended state of WatchProgressSyncSource.pullWatchProgress. On resume it stores the
 * result in result, sets the top bit of suspendFlags and re-enters pullWatchProgress with 0 and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PullWatchProgressContinuation(
    private val source: WatchProgressSyncSource,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var step: Int = 0
    var lastResult: Any? = null
    var result: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return source.pullWatchProgress(0, this)
    }
}
