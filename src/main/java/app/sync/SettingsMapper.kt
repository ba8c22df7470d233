@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import androidx.datastore.preferences.core.Preferences
import app.data.tvchannel.ContinueWatchingChannel
import com.sysalin.tv.data.local.SentrySettingsDataStore
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.SettingsMapperEmitContinuation
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The collector of [ArgumentFlow]: maps each preferences snapshot of the store [argument] to the
 * value [code] names and hands it downstream: each written store's one settings flow (codes 5, 6,
 * 9, 13, 15), the trailer settings (14, the trailer store's main flow beside its preload switch), the
 * crash-report switch (11) and the channel id (17). The onboarding flag (3) and the profile locks
 * (10) keep their own readable map in AuthQrPreferences and PinRepository; no file of
 * the build shows which value the other codes map.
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
     * [emit] in its lowered form (frame: com.sysalin.tv.data.local.SettingsMapperEmitContinuation, one of the
     * three frames that re-enter it; CollectorEmitContinuation and ShowStateEmitContinuation are
     * built, uncalled).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is SettingsMapperEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        val frame = (continuation as? ContinuationImpl)?.let { SettingsMapperEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.spill1 = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        when (code) {
            // Null until a channel was made.
            17 -> downstream.emit((value as Preferences)[(argument as ContinueWatchingChannel).channelId])
            // Crash reports stay off until the user turns them on.
            11 -> downstream.emit((value as Preferences)[(argument as SentrySettingsDataStore).enabledKey] ?: false)
            5 -> downstream.emit((argument as CollectionsStore).collectionsOf(value as Preferences))
            6 -> downstream.emit((argument as BellebexRepository).settingsOf(value as Preferences))
            9 -> downstream.emit((argument as PrivaViaSettingsDataStore).settingsOf(value as Preferences))
            13 -> downstream.emit((argument as TmdbSettingsDataStore).settingsOf(value as Preferences))
            14 -> downstream.emit((argument as TrailerSettingsDataStore).settingsOf(value as Preferences))
            15 -> downstream.emit((argument as AuthDataStore).stateOf(value as Preferences))
            else -> error("SettingsMapper code $code: no file of the build reads it")
        }
    }
}
