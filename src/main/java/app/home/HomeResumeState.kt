/*
 * Holds the saved locals and resume point of a suspended CatalogLoader.load call; on resumption it
 * records the result and calls load again, passing itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import kotlin.coroutines.jvm.internal.ContinuationImpl

class HomeResumeState(completion: ContinuationImpl) : ContinuationImpl(completion) {
    var viewModel: HomeViewModel? = null
    var payload: Any? = null
    var request: Any? = null
    var source: Any? = null
    var items: ArrayList<*>? = null
    var target: Any? = null
    var entries: List<*>? = null
    var cursor: Any? = null
    var filter: Any? = null
    var extras: Map<*, *>? = null
    var title: String? = null
    var subtitle: String? = null
    var refreshing: Boolean = false
    var startedAt: Long = 0L
    var result: Result<Any?> = Result.success(null)
    /**
     * Resume point; invokeSuspend sets its top bit, so label 2 becomes Int.MIN_VALUE + 2, while
     * the lower bits still hold the step number.
     */
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as being resumed before re-entering the loader.
        label = label or Int.MIN_VALUE
        return CatalogLoader.load(null, null, false, this)
    }
}
