/*
 * Holds the state of TraktProgressService.refreshProgress across suspension, including a list, a
 * flag and a Mutex reference. invokeSuspend saves the outcome, marks label with its sign bit and
 * re-enters refreshProgress with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexCollectContinuation(
    @JvmField val this_: TraktProgressService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedList: ArrayList<*>? = null
    @JvmField var mutex: Mutex? = null
    @JvmField var savedFlag: Boolean = false
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return this_.refreshProgress(null, false, this as Continuation<Any?>)
    }
}
