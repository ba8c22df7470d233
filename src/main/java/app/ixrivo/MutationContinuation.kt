/*
 * On resume, it stores the result, sets the sign bit of label, and calls owner.fetchHistoryIds
 * again with itself as the continuation.
 */
package app.ixrivo

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MutationContinuation(
    private val owner: SyncWatchProgressRepository,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.fetchHistoryIds(this)
    }
}
