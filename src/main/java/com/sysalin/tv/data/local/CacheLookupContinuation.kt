/*
 * Resumption record for a LocalDao lookup. It keeps a key, an index and the last result between
 * suspensions, and on resume it calls readIndexed(0) again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import org.jetbrains.annotations.NotNull

class CacheLookupContinuation(
    val cache: LocalDao,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var key: String? = null
    var result: Any? = null
    var label: Int = 0
    var index: Int = 0

    override fun invokeSuspend(@NotNull value: Result<Any?>): Any? {
        // getOrThrow rethrows a failed resume before the dao is called.
        this.result = value.getOrThrow()
        label = label or Int.MIN_VALUE
        return cache.readIndexed(0)
    }
}
