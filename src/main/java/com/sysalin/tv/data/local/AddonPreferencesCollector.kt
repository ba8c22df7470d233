@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

/**
 * ThreeWayMappingFlow's collector: maps each snapshot of the addon store to one of the three
 * readings of [mapper] (mode 0 the on/off map, 1 the pinned keys, any other the pinned map) and
 * hands it to [downstream].
 */
class AddonPreferencesCollector(
    val downstream: FlowCollector<Any?>,
    val mapper: AddonPreferences,
    val mode: Int,
) : FlowCollector<Any?> {
    private fun read(prefs: Preferences): Any = when (mode) {
        0 -> AddonPreferences.readEnabledMap(mapper, prefs)
        1 -> mapper.pinList(prefs)
        else -> mapper.pinMap(prefs)
    }

    override suspend fun emit(value: Any?) = downstream.emit(read(value as Preferences))

    /** [emit] in its lowered form (frames: ListEmitContinuation for the pinned list, CollectContinuation for the maps). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is CollectContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        if (continuation is ListEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { emit(value) }
        val impl = continuation as? ContinuationImpl ?: return runInFrame(continuation, body)
        return runInFrame(if (mode == 1) ListEmitContinuation(this, impl).also { it.savedA = value } else CollectContinuation(this, impl).also { it.spill1 = value }, body)
    }
}
