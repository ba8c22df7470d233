/*
 * Turns each value of one flow into a derived value for another, choosing the mapping by caseId,
 * which is fixed for the instance. The suspending emit hands its caller's continuation to the
 * two-argument emit. That function either returns the stored result of a frame being resumed, or
 * wraps the mapping in a new frame and runs it through runInFrame. Each case casts the incoming
 * value to its own type and emits one property, a pair or a count downstream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PrefsEmitContinuation
import com.sysalin.tv.data.local.TraktAuthState
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.ui.detail.DetailUiState
import app.catalog.prefetch.StreamScreenUiState

// Maps each upstream value according to caseId and forwards the result downstream.
class MappingCollector<T, R>(
    val downstream: FlowCollector<R>,
    val caseId: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /**
     * [emit] in its lowered form. Frames: com.sysalin.tv.data.local.PrefsEmitContinuation for the
     * cases over that package's settings (3, 6, and the pending 9, 10), MappingCollectorEmitContinuation for the
     * others (which frame serves which case, a guess from their packages).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a frame re-entering after suspension; subtracting Int.MIN_VALUE
        // clears that flag, so a label of Int.MIN_VALUE + 1 becomes 1.
        if (continuation is PrefsEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        if (continuation is MappingCollectorEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.value)
        }
        @Suppress("UNCHECKED_CAST")
        val body: suspend () -> Any? = { map(value as T) }
        // Without a ContinuationImpl there is no caller frame to chain the new frame to, so the
        // body runs straight on the given continuation.
        val outer = continuation as? ContinuationImpl ?: return runInFrame(continuation, body)
        if (caseId in intArrayOf(3, 6, 9, 10)) {
            val frame = PrefsEmitContinuation(this, outer)
            frame.savedValue = value as Object?
            return runInFrame(frame, body)
        }
        // Every caseId outside 3, 6, 9 and 10 gets this frame, which keeps the raw value in
        // current.
        val frame = MappingCollectorEmitContinuation(this, outer)
        frame.current = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: T) {
        when (caseId) {
            // Cases 0, 1, 2, 7, 9, 10 stand in left-out MappingCollectorPending.kt.
            0, 1, 2, 7, 9, 10 -> TODO("MappingCollector case $caseId: see MappingCollectorPending.kt")
            5 -> downstream.emit(
                (
                    value as StreamScreenUiState
                ).let { it.directAutoPlayMessage to it.directAutoPlayProgress } as R
            )
            3 -> downstream.emit((value as TraktAuthState).hasTokens as R)
            // Any Number yields true downstream; a value that is not a Number throws
            // ClassCastException.
            4 -> {
                (value as Number).toInt()
                downstream.emit(true as R)
            }
            6 -> downstream.emit((value as PlayerSettings).playerPreference as R)
            // A null meta emits null rather than an empty list.
            8 -> downstream.emit(
                (
                    value as DetailUiState
                ).meta?.videos as R
            )
            else -> downstream.emit((value as List<*>).size as R)
        }
    }
}
