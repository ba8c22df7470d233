package app.auth

import android.os.SystemClock
import android.util.Log
import app.sync2.ProfileSyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Syncs the account's profiles when a full account signs in, and at most every five minutes when
 * asked again without force.
 */
class AccountSyncManager(
    val source: AuthManager,
    private val profileSyncService: ProfileSyncService,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val mutex = Mutex()

    /** Elapsed-realtime stamp of the last successful sync; 0 when none ran or the user signed out. */
    var lastSyncAt: Long = 0L

    init {
        // A full account's sign-in syncs at once; a sign-out forgets the last sync (FlowDispatcher kind 7).
        scope.launch { SessionFlowLambda(0, this@AccountSyncManager).run() }
    }

    suspend fun refreshSession(force: Boolean) = sync(force)

    suspend fun sync(force: Boolean) {
        mutex.withLock {
            if (!source.isAuthenticated()) return
            val now = SystemClock.elapsedRealtime()
            if (!force && lastSyncAt != 0L && now - lastSyncAt < MIN_INTERVAL_MS) return
            val result = profileSyncService.sync()
            if (result.isSuccess) {
                lastSyncAt = now
            } else {
                Log.w("SyncState", "Account sync failed", result.exceptionOrNull())
            }
        }
    }

    private companion object {
        const val MIN_INTERVAL_MS = 5L * 60L * 1000L
    }
}
