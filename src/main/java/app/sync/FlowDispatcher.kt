/*
 * Routes values from several flows to one handler per integer kind, casting the shared target to
 * the type that kind expects. Kind 4 decides whether a profile change is pushed, skipped or
 * replaced by a remote pull. Kind 5 forwards values into a producer channel, kind 7 reacts to auth
 * state changes, and kind 10 reconfigures SentryBootstrap with the emitted flag.
 */
package app.sync

import android.util.Log
import app.auth.AccountSyncManager
import app.sync2.ProfileRepository
import app.telemetry.SentryBootstrap
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * Shared collector for several flows; [kind] selects which handler
 * receives the emitted value, [target] is the object it acts on.
 */
class FlowDispatcher(val target: Any, val kind: Int) :
    FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each kind expects one value type, and a mismatch throws ClassCastException. Any kind
        // outside 0 to 10 falls through to the hero preview handler (FlowDispatcherPending.kt).
        when (kind) {
            4 -> {
                val o = target
                val perm = value as Pair<*, *>
                val profileId = (perm.first as Number).toInt()
                val authUserId = perm.second as String
                o as ProfileRepository
                // Changes are dropped while signed out or while isApplyingRemote is set.
                if (!o.authManager.isSignedIn()) return
                if (o.isApplyingRemote) return
                // Recorded corruption events take priority over pushing: they are logged and
                // cleared, then remote data is pulled instead.
                if (o.localStore.corruptionEvents.isNotEmpty()) {
                    Log.w(
                        "ProfileSettingsSyncService",
                        "DataStore corruption detected (${o.localStore.corruptionEvents}) — pulling from remote instead of pushing",
                    )
                    o.localStore.corruptionEvents.clear()
                    o.pullFromRemote()
                    return
                }
                val suppressed = o.suppressedValue
                // A match consumes suppressedValue once, because it resets to null. With
                // suppressedValue "u1", one emission carrying "u1" is skipped and the next "u1" is
                // pushed.
                if (authUserId == suppressed) {
                    o.suppressedValue = null
                    return
                }
                o.pushToRemote(profileId)
            }
            5 -> {
                val o = target as ProducerScope<Any?>
                // send suspends until the channel accepts the value, so the upstream flow waits on
                // the channel's capacity.
                o.send(value)
            }
            7 -> {
                val o = target as AccountSyncManager
                val newState = value as AuthState
                // A full account starts sync(true), signing out resets lastSyncAt to 0 under the
                // manager's mutex, and Loading changes nothing.
                when (newState) {
                    is AuthState.FullAccount -> {
                        o.sync(true)
                    }
                    is AuthState.SignedOut -> {
                        o.mutex.withLock { o.lastSyncAt = 0L }
                    }
                    is AuthState.Loading -> {
                    }
                }
            }
            10 -> {
                val o = target as SysalinApplication
                val enabled = value as Boolean
                val suppressed = SentryBootstrap.suppressedMessages
                SentryBootstrap.configureSentry(o, enabled)
            }
            // The other kinds stand in left-out FlowDispatcherPending.kt.
            else -> TODO("FlowDispatcher kind $kind: see FlowDispatcherPending.kt")
        }
    }
}
