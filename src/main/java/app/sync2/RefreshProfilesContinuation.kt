/*
 * Holds the suspended state of ProfileRepository.refreshProfiles, with one saved value and the
 * last result. invokeSuspend records the result, sets the top bit of suspendFlags and calls
 * refreshProfiles with 0 and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RefreshProfilesContinuation(
    private val repository: ProfileRepository,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var value: Any? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return repository.refreshProfiles(0, this)
    }
}
