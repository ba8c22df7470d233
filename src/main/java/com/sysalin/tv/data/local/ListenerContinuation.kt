/*
 * Frame for a suspended LibraryMutationStore.mutate: resuming records the Result, sets the label's
 * top bit and re-enters mutate with 0 and this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ListenerContinuation(
val owner: LibraryMutationStore,
completion: ContinuationImpl?
) : ContinuationImpl(completion) {
/**
 * Keeps a store reference across the suspension.
 */
var target: LibraryMutationStore? = null
var result: Any? = null
var label: Int = 0

override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // flag the resumed call for the owner's state machine
    label = label or Int.MIN_VALUE
    return owner.mutate(0, this)
}
}
