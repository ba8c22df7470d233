@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Hands on one switch of [settings] from each snapshot, chosen by [variant]: 0 stats HUD showing,
 * 1 stats HUD on, 2 release decoder, 3 letterbox, other surface fill.
 * Each is off while unset.
 */
class PlaybackCollector(
    val downstream: FlowCollector<Any?>,
    val settings: LocalSettingsStore,
    val variant: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: PlaybackCollectorEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is PlaybackCollectorEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value as Preferences) }
        val frame = (continuation as? ContinuationImpl)?.let { PlaybackCollectorEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.first = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Preferences) {
        downstream.emit(
            when (variant) {
                0 -> value[settings.statsHudActiveKey] ?: false
                1 -> value[settings.statsHudEnabledKey] ?: false
                2 -> value[settings.releaseDecoderKey] ?: false
                3 -> value[settings.letterboxKey] ?: false
                else -> value[settings.surfaceFillKey] ?: false
            }
        )
    }
}
