/*
 * Turns a stream of preference readers into a stream of single setting values. Each reader passed
 * to emit is read through the keys holder, according to index, and the result goes to downstream.
 * emit suspends into the Continuation-taking overload. That overload either finishes a frame that
 * is being resumed, or wraps the caller's continuation in a new frame before running map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AnimeSkipSettingsCollector(
    val downstream: FlowCollector<Any?>,
    val keys: AnimeSkipSettingsStore,
    val index: Int,
) : FlowCollector<PreferenceReader> {
    override suspend fun emit(value: PreferenceReader) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: AnimeSkipSettingsEmitContinuation, the one of its two frames that re-enters emit with itself). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is AnimeSkipSettingsEmitContinuation && continuation.label < 0) {
            // Clears the resume flag, so a flagged label of Int.MIN_VALUE + 1 becomes 1.
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value as PreferenceReader) }
        // Only a ContinuationImpl caller gets a frame; any other continuation runs the body
        // directly, without storing value.
        val frame = (continuation as? ContinuationImpl)?.let { AnimeSkipSettingsEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.first = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: PreferenceReader) {
        // Index 0 reads the string key and every other index reads the boolean key, and an absent
        // entry is replaced by a default before it is emitted.
        when (index) {
            0 -> {
                downstream.emit(value.read(keys.stringKey) ?: "")
            }
            else -> {
                downstream.emit(value.read(keys.booleanKey) ?: false)
            }
        }
    }
}
