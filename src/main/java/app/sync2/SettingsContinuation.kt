/*
 * Resumes a suspended credential load. invokeSuspend records the outcome, marks the flags and
 * calls the holder's loadCredentials again with zero and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sync2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SettingsContinuation(
    val repository: CredentialSyncHolder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the call is resumed through this continuation
        this.flags = this.flags or Int.MIN_VALUE
        val t = repository.loadCredentials(0, this)
        // The suspension marker passes through unchanged; any finished value is wrapped in
        // Result.success before it is returned.
        return if (t == COROUTINE_SUSPENDED) t else kotlin.Result.success(t)
    }
}
