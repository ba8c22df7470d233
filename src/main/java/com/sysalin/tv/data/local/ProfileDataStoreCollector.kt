/*
 * Turns each preferences snapshot from upstream into one value of the profile store and hands it
 * to the wrapped collector. The mode picks the value: 0 is the profile list, 1 the active profile
 * id, 2 and 3 the two flags. emit goes through the two-argument form. That form either resumes a
 * frame flagged by the sign bit on its label or wraps the caller's continuation in a new
 * ProfileDataStoreEmitContinuation before running map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProfileDataStoreCollector(
    private val collector: FlowCollector<Any?>,
    private val source: ProfileDataStore,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: ProfileDataStoreEmitContinuation, the one of its two frames that re-enters emit with itself). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label means invokeSuspend set the sign bit. Subtracting Int.MIN_VALUE
        // restores the resume point; for example, flagged label 1 becomes 1 again.
        if (continuation is ProfileDataStoreEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        // Only a ContinuationImpl caller gets a new frame; any other continuation runs the body as
        // given.
        val frame = (continuation as? ContinuationImpl)?.let { ProfileDataStoreEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.value = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        if (mode == 0) {
            val prefs = value as v4.g_2
            val serialized = prefs.b(source.profilesKey)
            // With no stored list there is only the default profile; a stored list is normalized
            // by parseProfiles.
            val result = if (serialized != null) {
                ProfileDataStore.parseProfiles(source, serialized)
            } else {
                listOf(source.defaultProfile())
            }
            collector.emit(result)
        } else if (mode == 1) {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.activeProfileIdKey)
            // Without a stored id, the active profile is 1.
            collector.emit(bVal ?: 1)
        } else if (mode == 2) {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.firstFlagKey)
            collector.emit(bVal ?: false)
        } else {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.secondFlagKey)
            collector.emit(bVal ?: false)
        }
    }
}
