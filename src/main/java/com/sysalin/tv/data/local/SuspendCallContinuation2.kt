/*
 * Resumes LibraryMutationStore.mutate after a suspension. The resume step stores the outcome,
 * flags label, and calls mutate again through its plain three-argument form, passing this object
 * as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class SuspendCallContinuation2(
    val owner: LibraryMutationStore,
    impl: ContinuationImpl?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(impl) {
    var value: Any? = null
    var ref: Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the top bit and keeps the step in the low bits; for example, 2 becomes 0x80000002.
        this.label = this.label or Int.MIN_VALUE
        val call: suspend (Int, (com.sysalin.tv.domain.model.LibrarySyncState) -> com.sysalin.tv.domain.model.LibrarySyncState) -> Any? = owner::mutate
        return (call as (Int, Any?, kotlin.coroutines.Continuation<Any?>) -> Any?)(0, null, this)
    }
}
