/*
 * Holds the suspended state of CacheEvictor2.evict, which is the cache, a target, the iterator
 * position and the resume result; each resume re-enters evict with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import androidx.media3.datasource.cache.SimpleCache
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state for [CacheEvictor2.evict]. */
class CacheContinuation(
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var cache: SimpleCache? = null
    var target: Any? = null
    var iterator: Iterator<*>? = null
    var element: Any? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    final override fun invokeSuspend(__result: Result<Any?>): Any? {
        result = __result
        // Sets the sign bit but keeps the step number in the lower bits before evict is re-entered
        // with null as its first argument.
        label = label or Int.MIN_VALUE
        return CacheEvictor2.evict(null, this)
    }
}
