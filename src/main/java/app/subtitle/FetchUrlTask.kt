/*
 * Keeps the state of a suspended Composables.fetchUrl call in loosely typed fields. invokeSuspend
 * records the resume result, sets the sign bit of stateFlags and re-enters fetchUrl with null for
 * every argument and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subtitle

import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchUrlTask(
    private val owner: Composables,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var trackId: Any? = null
    var baseUrl: Any? = null
    var headers: Any? = null
    var timeline: Any? = null
    var loader: Composables? = null
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateFlags = stateFlags or Integer.MIN_VALUE
        return owner.fetchUrl(null, null, null, this)
    }
}
