/*
 * Frame for a suspended LayoutPreferenceDataStore.load: resuming records the Result, sets the
 * label's top bit and re-enters load with this frame as its only argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

class GatewayContinuation(
val owner: LayoutPreferenceDataStore,
completion: ContinuationImpl?
) : ContinuationImpl(completion) {
/**
 * Keeps a store reference while the call is suspended.
 */
var gateway: LayoutPreferenceDataStore? = null
var result: Any? = null
var label: Int = 0

override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // flag the resumed call for the owner's state machine
    label = label or Int.MIN_VALUE
    return owner.load(this)
}
}
