/*
 * Resume record for ApiClientContext.execute, holding the request, mutex, lock key and flag,
 * authorization, timestamp and counters that execute keeps across a suspension. invokeSuspend
 * records the outcome, sets the resumption bit and calls execute again with null arguments and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class LockContinuation(@JvmField val host: ApiClientContext, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    @JvmField
    var owner: IxrivoApiRequest? = null
    @JvmField
    var lockValue: Any? = null
    @JvmField
    var mutex: Mutex? = null
    @JvmField
    var key: String? = null
    @JvmField
    var locked: Ref.BooleanRef? = null
    @JvmField
    var source: IxrivoAuthorization? = null
    @JvmField
    var sourceValue: Any? = null
    @JvmField
    var timestamp: Long = 0L
    @JvmField
    var index: Int = 0
    @JvmField
    var count: Int = 0
    @JvmField
    var size: Int = 0
    @JvmField
    var position: Int = 0
    @JvmField
    var remaining: Int = 0
    @JvmField
    var attempts: Int = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var stateBits: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // value.value keeps a failure as its wrapped exception instead of throwing it, leaving
        // execute to handle it. The file-level suppressions permit this internal access.
        result = value.value
        // Sign bit marks the call as a resumption of the suspended state machine
        stateBits = stateBits or Int.MIN_VALUE
        return (host::execute)(null, null, this)
    }
}
