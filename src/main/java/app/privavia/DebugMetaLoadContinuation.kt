/*
 * Carries a suspended call to B on a c_2 cache between resumptions and re-enters B with itself on
 * each resume.
 */
package app.privavia

import io.sentry.internal.debugmeta.c_2
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DebugMetaLoadContinuation(
    val debugMetaCache: c_2,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var owner: PrivaViaSyncSnapshot? = null
    var cacheEntry: PrivaViaActivities? = null
    var resultValue: Any? = null
    var pendingState: Any? = null
    var lookupKey: Any? = null
    var entries: List<Any?>? = null
    var stepIndex: Int = 0
    var flags: Int = 0
    var response: Any? = null
    var bitMask: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.response = result
        // OR-ing in Int.MIN_VALUE sets the sign bit, flagging that this object is resuming rather
        // than starting a new call.
        this.bitMask = bitMask or Int.MIN_VALUE
        return debugMetaCache.B(null, this)
    }
}
