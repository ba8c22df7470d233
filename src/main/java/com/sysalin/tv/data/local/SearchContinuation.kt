/*
 * Saves the suspended state of WatchedItemsPreferences.next, keeping its one Int local in
 * spillIndex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspended state of [WatchedItemsPreferences.next]. */
class SearchContinuation(
    @JvmField val source: WatchedItemsPreferences,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField
    var spillIndex: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Records the result, sets the sign bit on label and calls next again; 0 stands in for the
     * argument, while the saved state travels in this continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return source.next(0, this)
    }
}
