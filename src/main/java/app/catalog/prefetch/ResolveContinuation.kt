/*
 * Keeps the saved values and the label for a suspended owner.resolveOriginConflict call. When it
 * is resumed, invokeSuspend stores the result, marks the label and calls resolveOriginConflict
 * again with null, false and this continuation, so that call carries on from the saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.catalog.prefetch

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolveContinuation(
    @JvmField val owner: BellebexSettingsDataStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    var timeout: Long = 0L

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value.value
        // Sign bit marks a resumption of the suspended call
        this.label = this.label or Integer.MIN_VALUE
        return this.owner.resolveOriginConflict(null, false, this)
    }
}
