/*
 * Holds state for a suspended WatchProgressRepository2.sync call, with spare slots for values
 * carried across suspension; invokeSuspend stores the outcome, sets the sign bit of label and
 * calls sync again with itself.
 */
package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SyncContinuation4(
    private val `this$0`: WatchProgressRepository2,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var `L$0`: Any? = null
    var `L$1`: Any? = null
    var `L$2`: Any? = null
    var `L$3`: Any? = null
    var `I$0`: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.sync(null, null, null, this)
    }
}
