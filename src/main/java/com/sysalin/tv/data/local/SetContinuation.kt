/*
 * Resumption record for WatchedSeriesStateHolder. It keeps an index, a count, a state value and a
 * pending set across suspensions, and on resume it unwraps the result, rethrowing a failure, sets
 * label's sign bit and calls fetchIndex(0).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class SetContinuation(
    val store: WatchedSeriesStateHolder,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var index: Int = 0
    var count: Int = 0
    var state: Any? = null
    var pending: Set<*>? = null
    var result: Any? = null
    var label: Int = 0
    @Nullable
    public override fun invokeSuspend(@NotNull value: Result<Any?>): Any? {
        this.result = value.getOrThrow()
        label = label or Int.MIN_VALUE
        return store.fetchIndex(0)
    }
}
