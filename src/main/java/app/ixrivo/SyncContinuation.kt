/*
 * Continuation for IxrivoStore.clearSync: on resume, it stores the result, sets the sign bit of
 * label, and calls clearSync again with 0 and itself; the suppression lets it reach internal
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SyncContinuation(
    private val owner: IxrivoStore,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0
    var index = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return (owner::clearSync)(0, this)
    }
}
