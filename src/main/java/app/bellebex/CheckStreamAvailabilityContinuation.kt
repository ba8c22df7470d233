/*
 * Continuation for BellebexStreamResolver.checkStreamAvailability, holding a stream, two untyped
 * saved values, the last resumed value and a label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bellebex

import com.sysalin.tv.domain.model.Stream
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl and Result.value are internal to the Kotlin standard library.
internal class CheckStreamAvailabilityContinuation(
    private val owner: BellebexStreamResolver,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var stream: Stream? = null
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit while keeping the other bits, then re-enters checkStreamAvailability
        // with null for all three leading arguments and this object.
        this.label = this.label or Int.MIN_VALUE
        return owner.checkStreamAvailability(null, null, null, this)
    }
}
