/*
 * Keeps stream, savedFirst and the label for a suspended owner.requestAddonsUrl call. On
 * resumption, invokeSuspend stores the result, marks the label and calls requestAddonsUrl again
 * with nulls and this continuation, so the saved values carry the call on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.catalog.prefetch

import com.sysalin.tv.domain.model.Stream
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StreamContinuation(
    @JvmField val owner: BellebexSettingsDataStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var stream: Stream? = null

    @JvmField
    var savedFirst: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var labelBits = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value.value
        // Sign bit marks a resumption of the suspended call
        this.labelBits = this.labelBits or Integer.MIN_VALUE
        return this.owner.requestAddonsUrl(null, null, this)
    }
}
