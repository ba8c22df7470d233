/*
 * Continuation for WatchedItemsSyncRepository.pushWatchedMutations that holds only the last result
 * and a flag word. invokeSuspend records the result, sets the top bit and calls
 * pushWatchedMutations(0, this).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class WatchedMutationContinuation(
    private val owner: WatchedItemsSyncRepository,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return owner.pushWatchedMutations(0, this)
    }
}
