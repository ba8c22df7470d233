/*
 * Keeps the saved locals, the mutex, a time value and the resume point of
 * TraktProgressService.loadWithLock while it is suspended; on resume it records the result, marks
 * label and re-enters loadWithLock with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/**
 * Suspension state for [TraktProgressService.loadWithLock].
 */
class LoadWithLockContinuation(
    @JvmField val service: TraktProgressService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var savedState: Any? = null

    @JvmField
    var savedKey: String? = null

    @JvmField
    var savedValue: Any? = null

    @JvmField
    var savedEntry: Any? = null

    @JvmField
    var savedOther: Any? = null

    @JvmField
    var mutex: Mutex? = null

    @JvmField
    var savedTime: Long = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // OR-ing in the sign bit keeps the resume point in the low bits, so label 2 becomes
        // 0x80000002.
        label = label or Int.MIN_VALUE
        return TraktProgressService.loadWithLock(service, null, this)
    }
}
