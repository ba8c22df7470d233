/*
 * Turns each preference snapshot into one typed value and emits it downstream, with type choosing
 * a boolean toggle, an AppFont or a SettingsUiStyle. The suspend emit passes its continuation to
 * the lowered emit. That either resumes a waiting PreferenceMapCollectorEmitContinuation frame, or
 * wraps the caller in a new frame and runs map in it. A missing or unrecognized stored value falls
 * back to a default, so each snapshot leads to one downstream emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PreferenceMapCollector(
    val downstream: FlowCollector<Any>,
    val keys: ThemeSettingsDataStore,
    val type: Int
) : FlowCollector<PreferenceReader> {
    override suspend fun emit(value: PreferenceReader) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: PreferenceMapCollectorEmitContinuation, the one of its two frames that re-enters emit with itself). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a frame that its invokeSuspend is resuming. Subtracting MIN_VALUE
        // clears that sign bit before the stored result is returned.
        if (continuation is PreferenceMapCollectorEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value as PreferenceReader) }
        // Only a ContinuationImpl caller gets a new frame. Any other continuation runs the body
        // directly on the caller's continuation.
        val frame = (continuation as? ContinuationImpl)?.let { PreferenceMapCollectorEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.savedValue = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: PreferenceReader) {
        // Types 0 and 1 read the first and second toggles, with false when absent. Type 2 reads
        // the font name, and any other type, including a negative one, reads the settings UI
        // style.
        when (type) {
            0 -> downstream.emit(value.get(keys.firstToggleKey) ?: false)
            1 -> downstream.emit(value.get(keys.secondToggleKey) ?: false)
            2 -> {
                val name = value.get(keys.fontKey) ?: "INTER"
                // A stored name that matches no AppFont constant makes valueOf throw, so it falls
                // back to INTER just as a missing key does.
                val appFont = try {
                    AppFont.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    AppFont.INTER
                }
                downstream.emit(appFont)
            }
            else -> {
                val name = value.get(keys.settingsUiStyleKey) ?: "CLASSIC"
                // Unknown and missing style names both resolve to CLASSIC.
                val settingsUiStyle = try {
                    SettingsUiStyle.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    SettingsUiStyle.CLASSIC
                }
                downstream.emit(settingsUiStyle)
            }
        }
    }
}
