/*
 * Resumes LibraryRepository.refreshState through a call on the type that takes the repository as
 * its first argument, keeping only a Mutex reference as saved state. Each resumption stores the
 * outcome, sets the sign bit of label and calls refreshState again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexLockContinuation(
    @JvmField val this_: LibraryRepository,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var mutex: Mutex? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return LibraryRepository.refreshState(this_, this as Continuation<Any?>)
    }
}
