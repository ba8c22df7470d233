@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import androidx.datastore.preferences.core.Preferences
import app.data.tvchannel.ContinueWatchingChannel
import com.sysalin.tv.data.local.AddonEntity
import com.sysalin.tv.data.local.EmitContinuation4
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The collector of [ArgumentFlow]: maps each preferences snapshot of the store [argument] to the
 * value [code] names and hands it downstream. Code 11 is AddonEntity's crash-report switch, code 17
 * ContinueWatchingChannel's channel id; no file of the build reads the other codes, nor shows which
 * value each maps.
 */
class SettingsMapper(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val argument: Any?,
    @JvmField val code: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /**
     * [emit] in its lowered form (frame: com.sysalin.tv.data.local.EmitContinuation4, one of the
     * three frames that re-enter it; CollectorEmitContinuation and ShowStateEmitContinuation are
     * built, uncalled).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is EmitContinuation4 && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        val frame = (continuation as? ContinuationImpl)?.let { EmitContinuation4(this, it) } ?: return runInFrame(continuation, body)
        frame.spill1 = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        when (code) {
            // Null until a channel was made.
            17 -> downstream.emit((value as Preferences)[(argument as ContinueWatchingChannel).channelId])
            // Crash reports stay off until the user turns them on.
            11 -> downstream.emit((value as Preferences)[(argument as AddonEntity).enabledKey] ?: false)
            else -> error("SettingsMapper code $code: no file of the build reads it")
        }
    }
}
