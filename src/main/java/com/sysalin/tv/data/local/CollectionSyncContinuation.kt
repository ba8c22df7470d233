/*
 * Keeps the locals of LocalDao.sync alive across suspension, so the resumed call can continue its
 * loop. The fields hold the map cache, the item collection, the loop key and value, the changed
 * flag, the size and index counters, and the held Mutex. invokeSuspend re-enters sync with null
 * and zero arguments, so all the state it needs must come from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class CollectionSyncContinuation(
    val localDao: LocalDao,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var cache: Map<Any?, Any?>? = null
    @JvmField
    var items: Collection<Any?>? = null
    @JvmField
    var key: Any? = null
    @JvmField
    var itemValue: Any? = null
    @JvmField
    var pending: Any? = null
    @JvmField
    var changed: Ref.BooleanRef? = null
    @JvmField
    var sizeRef: Ref.IntRef? = null
    @JvmField
    var indexRef: Ref.IntRef? = null
    @JvmField
    var lock: Mutex? = null
    @JvmField
    var previous: Any? = null
    @JvmField
    var current: Any? = null
    @JvmField
    var entry: Any? = null
    @JvmField
    var step: Int = 0
    @JvmField
    var pass: Int = 0
    @JvmField
    var count: Int = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var stateMask: Int = 0

    // Stores the result, flags the resume and re-enters the owner's call with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // A negative stateMask tells sync that it is resuming rather than starting.
        stateMask = stateMask or Int.MIN_VALUE
        return localDao.sync(null, null, null, null, 0, this)
    }
}
