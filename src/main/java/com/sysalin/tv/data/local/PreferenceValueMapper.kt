/*
 * Maps each preferences snapshot it collects to one value and emits that value to the downstream
 * collector. The one-argument emit suspends and passes its continuation to the two-argument emit.
 * That overload either finishes a frame that is being resumed or wraps the caller's continuation
 * in a frame that keeps the snapshot. It then runs map inside that frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.MemberTier
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Maps each preferences snapshot to a single value; the mode selects which key is read.
class PreferenceValueMapper(
    private val downstream: FlowCollector<Any?>,
    private val store: MemberPreferencesDataStore,
    private val mode: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: PreferenceValueMapperEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a resumed frame. Subtracting Int.MIN_VALUE clears that mark, so
        // MIN_VALUE + 1 becomes 1, and the stored result is returned instead of running map again.
        if (continuation is PreferenceValueMapperEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value as Preferences) }
        // A continuation that is not a ContinuationImpl gets no frame, so map runs in it directly
        // and the snapshot is not saved.
        val frame = (continuation as? ContinuationImpl)?.let { PreferenceValueMapperEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.savedValue = value as Object?
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Preferences) {
        when (mode) {
            // Modes 0 and 1 emit a Boolean, and an absent key reads as false. Every other mode
            // emits a MemberTier or null.
            0 -> downstream.emit(value[store.primaryFlagKey] ?: false)
            1 -> downstream.emit(value[store.secondaryFlagKey] ?: false)
            else -> {
                val tierName = value[store.memberTierKey]
                // A missing or unknown tier name yields null.
                val tier = tierName?.let { runCatching { MemberTier.valueOf(it) }.getOrNull() }
                downstream.emit(tier)
            }
        }
    }
}
