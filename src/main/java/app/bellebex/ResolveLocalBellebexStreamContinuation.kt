@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bellebex

import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl and Result.value are internal to the Kotlin standard library.
internal class ResolveLocalBellebexStreamContinuation(
    private val owner: BellebexStreamResolver,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    /**
     * These fields hold the locals of resolveLocalBellebexStream while it is suspended.
     */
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
        // The sign bit marks a resumption. The null arguments stand unused while state is restored
        // from here.
        this.label = this.label or Int.MIN_VALUE
        return owner.resolveLocalBellebexStream(null, null, null, this)
    }
}
