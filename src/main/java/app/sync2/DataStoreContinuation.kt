@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds loadFromStore's key, value, extra and state between suspensions; result keeps the outcome
 * passed in on each resumption.
 */
class DataStoreContinuation(
    val repository: WatchProgressSyncSource,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var key: String? = null
    var value: Any? = null
    var extra: Any? = null
    var state: Int = 0
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the call is resumed through this continuation
        this.flags = this.flags or Int.MIN_VALUE
        val t = repository.loadFromStore(null, null, 0, this)
        // Suspension and a finished value both pass through unwrapped.
        return t
    }
}
