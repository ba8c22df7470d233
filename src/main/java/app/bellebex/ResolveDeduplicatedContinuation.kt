/*
 * Continuation for BellebexStreamResolver.resolveDeduplicated, holding a Mutex, a Deferred, eight
 * untyped saved values, the last resumed value and a label. On resume, invokeSuspend stores the
 * unwrapped result, sets the sign bit of label and calls resolveDeduplicated again with three null
 * arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bellebex

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl and Result.value are internal to the Kotlin standard library.
internal class ResolveDeduplicatedContinuation(
    private val owner: BellebexStreamResolver,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var savedMutex: Mutex? = null
    var savedDeferred: Deferred<*>? = null
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null
    var savedLocal3: Any? = null
    var savedLocal4: Any? = null
    var savedLocal5: Any? = null
    var savedLocal6: Any? = null
    var savedLocal7: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.resolveDeduplicated(null, null, null, this)
    }
}
