/*
 * Keeps the suspended state of LibraryMutationStore.mutate between calls. On resume, invokeSuspend
 * stores the result, flags label and calls mutate again with this object, so mutate can pick up
 * from the step that label records.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation of LibraryMutationStore.mutate; the sign bit of label marks a resumed call.
internal class LibraryMutateContinuation(
    @JvmField val store: LibraryMutationStore,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField
    var objectRef: Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or java.lang.Integer.MIN_VALUE
        return this.store.mutate(0, this)
    }
}
