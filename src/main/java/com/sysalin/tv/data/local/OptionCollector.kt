@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Maps the profile settings to one of the two remaining profile options, as [OptionMappedFlowB]
 * asks: variant 0 the extra option (off when unset), any other the default-enabled option (on when
 * unset).
 */
class OptionCollector(
    private val collector: FlowCollector<Any?>,
    private val source: ProfileDataStore,
    private val variant: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: ChannelEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is ChannelEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        val frame = (continuation as? ContinuationImpl)?.let { ChannelEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.first = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        val prefs = value as Preferences
        if (variant == 0) {
            collector.emit(prefs[source.extraProfileOptionKey] ?: false)
        } else {
            collector.emit(prefs[source.defaultEnabledOptionKey] ?: true)
        }
    }
}
