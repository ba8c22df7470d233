/*
 * Keeps the saved int, map and resume result of a suspended LocalDao.load call. On resume it
 * records the result, sets the sign bit of stateFlags and calls load again with 0 and itself, so
 * load picks up from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [LocalDao.load]. */
class MapContinuation(val owner: LocalDao, impl: ContinuationImpl) : ContinuationImpl(impl) {

    var savedInt: Int = 0
    var map: Map<*, *>? = null
    var result: Result<Any?> = Result.success(null)
    var stateFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.stateFlags = stateFlags or Int.MIN_VALUE
        return owner.load(0, this)
    }
}
