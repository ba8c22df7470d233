package app.sync

import app.auth.AuthManager
import app.auth.SessionStatusCollector
import app.sync2.ProfileRepository
import androidx.datastore.preferences.core.emptyPreferences
import com.sysalin.tv.data.local.SentrySettingsDataStore
import com.sysalin.tv.data.local.FileBackedDataStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

/**
 * Runs one of several coroutine bodies, chosen by [kind], against [target].
 */
class BranchingSuspendLambda(
    private val kind: Int,
    private val target: Any?,
) {
    /**
     * Kind 17 is the branch that casts target back to a suspend lambda and invokes it, so this
     * constructor and that branch must stay paired.
     */
    constructor(function: suspend () -> Unit) : this(17, function)

    /**
     * Any kind outside 0 to 20 falls to the else branch, which casts target to SentrySettingsDataStore and
     * returns the first entry of its entries.
     */
    suspend fun invokeSuspend(value: Any?): Any? {
        when (kind) {
            1 -> {
                (target as Deferred<*>).await()
                return Unit
            }
            // Both failures are swallowed, so a failed read or write leaves initialized unchanged and
            // returns Unit.
            5 -> {
                try {
                    val store = target as FileBackedDataStore
                    val prefs = store.delegate.data.first()
                    try {
                        // Only non-default preferences are written, and initialized is set only after
                        // the write returns without throwing.
                        if (prefs != emptyPreferences()) {
                            store.factory.write(store.fileName, prefs)
                            store.initialized = true
                        }
                    } catch (_: Exception) {
                    }
                } catch (_: Exception) {
                }
                return Unit
            }
            // Unlike kind 1, this returns the awaited value instead of Unit.
            6 -> return (target as CompletableDeferred<*>).await()
            12 -> {
                val sync = target as ProfileRepository
                // transformLatest cancels the running transform when a new setting arrives, and
                // debounce passes a value on only after 1500 ms without a newer one.
                sync.settingsState.stream
                    .transformLatest(LatestTransform(9, sync, null))
                    .debounce(1500L)
                    .collect(FlowDispatcher(sync, 4))
                return Unit
            }
            14 -> {
                val manager = target as AuthManager
                manager.auth.sessionStatus.collect(SessionStatusCollector(manager))
            }
            17 -> {
                ((target as suspend () -> Unit)).invoke()
                return Unit
            }
            // Kinds 0, 2-4, 7-11, 13, 15, 16 and 18-20 stand in left-out BranchingSuspendLambdaPending.kt.
            else -> return ((target as SentrySettingsDataStore).entries.first())
        }
    }
}
