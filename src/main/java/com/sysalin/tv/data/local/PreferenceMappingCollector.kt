/*
 * Turns each preferences snapshot arriving in a flow into one typed setting value for the
 * downstream collector. The suspend emit hands off to a lowered emit that takes an explicit
 * continuation. That method either resumes a pending PreferenceMappingEmitContinuation or wraps
 * the mapping body in a new frame and runs it through runInFrame. The mode fixed at construction
 * picks the key and the default used when a value is missing or unknown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import app.ixrivo.CatalogSource
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Reads one setting from each preferences snapshot, chosen by mode, and emits it downstream.
class PreferenceMappingCollector (
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>,
    private val keys: TraktSettingsDataStore,
    private val mode: Int
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Calls the continuation-passing overload and returns its value directly whenever that
        // call does not suspend.
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /** [emit] in its lowered form (frame: PreferenceMappingEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label means the sign bit is set, and the frame is taken as a resume:
        // subtracting Int.MIN_VALUE clears that bit, and the saved result is returned instead of
        // running map again.
        if (continuation is PreferenceMappingEmitContinuation && continuation.resumeLabel < 0) {
            continuation.resumeLabel -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        // Only a ContinuationImpl caller gets a dedicated frame; any other continuation runs the
        // body without one.
        val frame = (continuation as? ContinuationImpl)?.let { PreferenceMappingEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        // The snapshot is spilled into the frame so it stays available across a suspension.
        frame.firstSpill = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        val prefs = value as v4.PreferenceReader
        when (mode) {
            0 -> {
                // A missing day count becomes 60; for example, 3 becomes 7 and 400 becomes 365.
                val raw = prefs.get(keys.daysKey) ?: 60
                // 0 is kept as is; any other value is clamped to 7..365
                downstream.emit(if (raw == 0) 0 else raw.coerceIn(7, 365))
            }
            2 -> {
                val sourceModeName = prefs.get(keys.librarySourceModeKey)
                // Names must match an enum name exactly; an absent or unknown name falls back to
                // DefaultLibrarySourceMode.
                val sourceMode = LibrarySourceMode.entries.firstOrNull { it.name == sourceModeName }
                    ?: TraktSettingsDataStore.DefaultLibrarySourceMode
                downstream.emit(sourceMode)
            }
            // An absent flag counts as enabled.
            4 -> downstream.emit(prefs.get(keys.enabledKey) ?: true)
            5 -> {
                val catalogSourceName = prefs.get(keys.catalogSourceKey)
                // The same exact-name lookup applies here, with CatalogSource.DEFAULT as the
                // fallback.
                val catalogSource = CatalogSource.entries.firstOrNull { it.name == catalogSourceName }
                    ?: CatalogSource.DEFAULT
                downstream.emit(catalogSource)
            }
            // Modes 1 and 3 stand in left-out PreferenceMappingCollectorPending.kt.
            1, 3 -> TODO("PreferenceMappingCollector mode $mode: see PreferenceMappingCollectorPending.kt")
            else -> {
                // Each mode other than 0 to 5 reads the option name and leaves its decoding,
                // including a missing name, to WatchProgressSource.fromName.
                downstream.emit(WatchProgressSource.fromName(prefs.get(keys.optionNameKey)))
            }
        }
    }
}
