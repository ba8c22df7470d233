/*
 * Frame that keeps LocalDao.applyChange alive across suspension by saving the key, value, held
 * Mutex, pending item, collection and three counters. invokeSuspend re-enters applyChange with
 * null and zero arguments, so the resumed call reads everything back from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MutexContinuation(
    val localDao: LocalDao,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var key: Any? = null
    @JvmField
    var value: Any? = null
    @JvmField
    var lock: Mutex? = null
    @JvmField
    var pending: Any? = null
    @JvmField
    var item: Any? = null
    @JvmField
    var collection: Any? = null
    @JvmField
    var extra: Any? = null
    @JvmField
    var index: Int = 0
    @JvmField
    var count: Int = 0
    @JvmField
    var total: Int = 0
    @JvmField
    var resumeValue: Any? = null
    @JvmField
    var stateMask: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The outcome goes into resumeValue, and a resume leaves the separate result field
        // untouched.
        this.resumeValue = result
        stateMask = stateMask or Int.MIN_VALUE
        return localDao.applyChange(null, null, null, 0, this)
    }
}
