/*
 * Saves the state of TraktProgressService.syncProgress across suspension: a flag, two Long values,
 * one object and a Mutex reference. On resumption, invokeSuspend keeps the outcome in result, sets
 * the sign bit of label and calls syncProgress again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class SyncLockContinuation(
    @JvmField val owner: TraktProgressService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var savedFlag: Boolean = false
    @JvmField var savedFirstLong: Long = 0L
    @JvmField var savedSecondLong: Long = 0L
    @JvmField var savedFirst: Any? = null
    @JvmField var mutex: Mutex? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.syncProgress(false, this as Continuation<Any?>)
    }
}
