// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps the state of a suspended AuthDataStore.fetch call. On resume, invokeSuspend stores the raw
 * Result wrapper, sets the top bit of resumeLabel, and calls store.fetch(0, this) again with
 * itself as the continuation, returning whatever fetch returns.
 */
class FetchContinuation(
    val store: AuthDataStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resumeLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return store.fetch(0, this)
    }
}
