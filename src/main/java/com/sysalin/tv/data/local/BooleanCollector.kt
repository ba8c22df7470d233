@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.AppTheme
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * BooleanMappedFlow's collector: maps each snapshot of a profile's "theme_settings" store to one
 * of its toggles. Variant 1 (ThemeSettingsFlowLambda index 0) is the exit confirmation, on until
 * turned off. Variant 0 is read only by app.sync.CombinedFlowLambda case 5, which is out, and no
 * built file shows which toggle it reads.
 */
class BooleanCollector(
    val downstream: FlowCollector<Any?>,
    val keys: ThemeSettingsDataStore,
    val variant: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /**
     * [emit] in its lowered form. Frames: BooleanCollectorEmitContinuation for variant 1,
     * PlaybackEmitContinuation for the other (which frame serves which variant is a guess).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is BooleanCollectorEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        if (continuation is PlaybackEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value as Preferences) }
        val completion = continuation as? ContinuationImpl ?: return runInFrame(continuation, body)
        if (variant == 1) {
            val frame = BooleanCollectorEmitContinuation(this, completion)
            frame.first = value
            return runInFrame(frame, body)
        }
        val frame = PlaybackEmitContinuation(this, completion)
        frame.savedA = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Preferences) {
        when (variant) {
            1 -> downstream.emit(value[keys.exitConfirmationKey] ?: true)
            // A profile's stored theme, as CombinedSettingsFlow case 6 hands it to sync.AutoSyncHelper variant 8 (which
            // takes none as WHITE); a name no theme has any more reads as none.
            else -> downstream.emit(value[keys.themeKey]?.let { name -> AppTheme.entries.firstOrNull { it.name == name } })
        }
    }
}
