/*
 * Keeps the state of a suspended CacheLoader load call in fields: the stream url, cache, chunk,
 * iterator and pending key. On resume it stores the outcome and re-enters loader.load with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import androidx.media3.datasource.cache.SimpleCache
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CacheLoaderContinuation(private val loader: CacheLoader, impl: Continuation<Any?>?) : ContinuationImpl(impl) {
    var streamUrl: Any? = null
    var cache: SimpleCache? = null
    var chunk: Any? = null
    var iterator: Iterator<*>? = null
    var pendingKey: Any? = null
    var result: Result<Any?>? = null
    var labelBits = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value
        // sign bit marks this continuation as being resumed
        this.labelBits = this.labelBits or Int.MIN_VALUE
        // Because the first two arguments are null, the call takes its input from this object's
        // fields.
        return loader.load(null, null, this)
    }
}
