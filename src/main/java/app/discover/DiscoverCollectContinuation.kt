@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.discover

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for collectCatalogs. Its fields carry the collection and resume label between
 * suspensions.
 */
class DiscoverCollectContinuation(
    private val owner: CatalogViewModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var collection: Collection<*>? = null

    var result: Any? = null
    var label: Int = 0

    // Flags the state machine as resumed before re-entering the owner's suspend function.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.collectCatalogs(this)
    }
}
