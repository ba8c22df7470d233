@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes a suspended profile sync. invokeSuspend stores the result, marks stateFlags and calls
 * the repository's syncProfiles again with zero, two nulls and itself, returning that call's value
 * unchanged, suspension marker included.
 */
class ProfileSyncContinuation(
    val repository: ProfileRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedIndex: Int = 0
    var spilledValue: Any? = null
    var key: String? = null
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the call is resumed through this continuation
        this.stateFlags = this.stateFlags or Int.MIN_VALUE
        return repository.syncProfiles(0, null, null, this)
    }
}
