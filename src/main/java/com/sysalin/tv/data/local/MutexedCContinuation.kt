/*
 * Frame for a suspended LocalDao.putLocked that keeps a Mutex, three counters and four untyped
 * slots across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexedCContinuation(
    val owner: LocalDao,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var mutex: Mutex? = null
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var index: Int = 0
    var count: Int = 0
    var attempt: Int = 0
    var value: Any? = null
    var label: Int = 0

    /**
     * The parameter shadows the field, so the incoming Result is stored in value and not in
     * result.
     */
    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // flag the resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        // Re-entered with null and 0, so progress comes from the flagged label and the saved
        // fields.
        return owner.putLocked(null, 0, this)
    }
}
