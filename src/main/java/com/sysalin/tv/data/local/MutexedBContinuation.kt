/*
 * Frame for a suspended LocalDao.updateLocked that keeps a Mutex, three counters and several
 * untyped slots across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexedBContinuation(
    val owner: LocalDao,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var value: Any? = null
    var mutex: Mutex? = null
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var index: Int = 0
    var count: Int = 0
    var attempt: Int = 0
    var value2: Any? = null
    var label: Int = 0

    /**
     * The parameter shadows the field of the same name, so the incoming Result is stored in value2
     * and not in result or value.
     */
    override fun invokeSuspend(value2: Result<Any?>): Any? {
        this.value2 = value2
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        // Calls the suspend method through its reference, cast to a plain function that takes the
        // continuation last, so it returns either a value or the suspension marker.
        return (owner::updateLocked as (Any?, Any?, Int, kotlin.coroutines.Continuation<Any?>) -> Any?)(null, null, 0, this)
    }
}
