/*
 * Continuation object for BellebexStreamResolver.canResolveStream, holding a stream, the last
 * resumed value and a label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bellebex

import com.sysalin.tv.domain.model.Stream
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl and Result.value are internal to the Kotlin standard library.
internal class CanResolveStreamContinuation(
    private val owner: BellebexStreamResolver,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var stream: Stream? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit and keeps the lower bits, so a label of 1 becomes Int.MIN_VALUE or 1.
        this.label = this.label or Int.MIN_VALUE
        return owner.canResolveStream(null, this)
    }
}
