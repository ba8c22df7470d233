/*
 * Keeps the saved state of TraktProgressService.syncProgress, the current progressEntry, a saved
 * value, the last result and the resume point while it is suspended; on resume it stores the
 * result, sets the sign bit of label and calls syncProgress on service with null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension state for [TraktProgressService.syncProgress].
 */
class SyncContinuation(
    @JvmField val service: TraktProgressService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var savedState: Any? = null

    @JvmField
    var progressEntry: ProgressEntry? = null

    @JvmField
    var savedValue: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return service.syncProgress(null, this)
    }
}
