/*
 * Saves the locals of a suspended TraktProgressService sync and, when resumed, stores the outcome
 * and passes itself back to resumeSync.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class AddonSyncContinuation(
    private val owner: TraktProgressService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var flags: Int = 0
    var addons: List<String>? = null
    var counter: Ref.IntRef? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of flags and keeps the lower bits before resumeSync reads this object.
        flags = flags or Int.MIN_VALUE
        return owner.resumeSync(this)
    }
}
