/*
 * Resumes a suspended profile batch sync. When the pending call completes, invokeSuspend records
 * the result, marks the flags and re-enters the repository's syncBatch with itself as
 * continuation. Whatever syncBatch returns, including the suspension marker, is passed straight
 * back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProfileSyncBatchContinuation(
    val repository: ProfileRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * invokeSuspend writes only result and flags; these fields keep whatever values were last
     * stored in them.
     */
    var index: Int = 0
    var size: Int = 0
    var items: ArrayList<Any?>? = null
    var current: Any? = null
    var iterator: Iterator<Any?>? = null
    var item: Any? = null
    var name: String? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the call is resumed through this continuation
        this.flags = this.flags or Int.MIN_VALUE
        return repository.syncBatch(0, this)
    }
}
