/*
 * Holds one suspended call of CatalogRowCollector.handleAction: its fields carry request, cursor
 * and state bits across suspension, and resuming calls handleAction again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.collections

import app.fetch.LoadResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendedCallContinuation(
    @JvmField val owner: CatalogRowCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var request: LoadResult? = null
    @JvmField
    var cursor: String? = null
    @JvmField
    var stateBits: Int = 0
    @JvmField
    var suspendResult: Any? = null

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.suspendResult = value
        // Sets the top bit while keeping the lower ones before handleAction is re-entered; for
        // example, 1 becomes -2147483647.
        this.stateBits = stateBits or Int.MIN_VALUE
        return owner.handleAction(null, this)
    }
}
