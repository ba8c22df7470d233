/*
 * Keeps the suspended state of LibraryStore.refresh: on resume, invokeSuspend records the result,
 * sets the sign bit of stateFlags, and calls refresh again with this object so it can continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Suspension state for LibraryStore.refresh.
class BooleanRefContinuation(
    val owner: LibraryStore,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var changedFlag: Ref.BooleanRef? = null
    var stateFlags: Int = 0
    var result: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? { this.result = result; stateFlags = stateFlags or Integer.MIN_VALUE; return owner.refresh(0, 0L, this) }
}
