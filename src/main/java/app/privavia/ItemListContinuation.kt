/*
 * Keeps the state of a suspended remapSeriesEpisodes call on an EpisodeRemapper and resumes it by
 * calling that method again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.privavia

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ItemListContinuation(
    val owner: EpisodeRemapper,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var key: String? = null
    var itemValue: Any? = null
    var itemList: List<Any?>? = null
    var pendingState: Any? = null
    var stepIndex: Int = 0
    var resultValue: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        this.flags = flags or Int.MIN_VALUE
        // The bound reference is cast to a function type that takes a Continuation, so it can be
        // invoked with this object and two null arguments.
        return (owner::remapSeriesEpisodes as (String?, Long?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
