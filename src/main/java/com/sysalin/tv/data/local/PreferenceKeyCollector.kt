/*
 * Narrows each preference snapshot to one key's value and forwards it downstream, with mode
 * picking the key; emit passes through a two-argument form that resumes a pending frame or runs
 * the mapping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Map a [PreferenceReader] snapshot into just the requested key value.
 */

class PreferenceKeyCollector(
    private val downstream: FlowCollector<Any?>,
    private val keys: LibraryMutationStore,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: SettingsEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // Negative flags mark a resumed frame, whose stored result is returned without mapping
        // again.
        if (continuation is SettingsEmitContinuation && continuation.flags < 0) {
            // Clears the sign bit: Int.MIN_VALUE + 1 becomes 1.
            continuation.flags -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        val frame = (continuation as? ContinuationImpl)?.let { SettingsEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.snapshot = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        // A value that is not a PreferenceReader throws ClassCastException here.
        val reader = value as PreferenceReader
        // Mode 0 reads secondaryKey, 1 reads tertiaryKey, and anything else, such as 7, reads
        // primaryKey.
        val ref = when (mode) {
            0 -> reader.get(keys.secondaryKey)
            1 -> reader.get(keys.tertiaryKey)
            else -> reader.get(keys.primaryKey)
        }
        downstream.emit(ref)
    }
}
