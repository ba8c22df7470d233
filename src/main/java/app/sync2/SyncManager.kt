/*
 * Moves the active profile's collections between the local store and the account. A push
 * serializes the stored list together with the profile and client instance ids, and a pull saves
 * the account's copy only when it is non-empty. The pull and scheduled pushes go through
 * retryOnAuthError, which retries once if the auth manager recovers. scheduleSync debounces pushes
 * on a shared IO scope and skips while one is already running.
 */
package app.sync2

import android.util.Log
import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.data.local.CollectionsStore
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SyncManager(
    val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val collectionsDataStore: CollectionsStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: ClientIdentityProvider
) {
    /**
     * SupervisorJob keeps a failed job from cancelling the scope, so later schedules can still
     * launch.
     */
    private val scope = ComposeHelpers.createIoScope(SupervisorJob())
    private var syncJob: Job? = null
    /**
     * Volatile so that scheduleSync sees the flag the coroutine sets on an IO thread.
     */
    @Volatile
    private var syncPending = false

    /** Runs [block]; when it fails and the auth manager recovers from the error, runs it once more. */
    private suspend fun <T> retryOnAuthError(block: suspend () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            if (authManager.handleAuthError(e)) {
                // If block fails again, that exception propagates uncaught.
                block()
            } else {
                throw e
            }
        }
    }

    /** Sends the active profile's whole collection list to the account (it replaces the stored copy). */
    suspend fun pushToRemote(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val collections = collectionsDataStore.collections.first()
            app.sync.pushCollections(this@SyncManager, buildJsonObject {
                put("p_profile_id", profileManager.activeProfileId.value)
                put("p_client_id", syncClientIdentity.getOrCreateClientInstanceId())
                // Round-trips through the store's JSON text so that the payload is a JsonElement,
                // not a string.
                put("p_collections", collectionsDataStore.json.parseToJsonElement(collectionsDataStore.toJson(collections)))
            })
            Unit
        }
    }

    /**
     * Replaces the active profile's collections with the account's copy (sync_pull_collections, answered as the push
     * sent them); signed out, or for an account that keeps none, the device's stay.
     */
    suspend fun pullFromRemote(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            if (!authManager.isAuthenticated()) return@runCatching
            val answer = retryOnAuthError {
                postgrest.rpc("sync_pull_collections", buildJsonObject { put("p_profile_id", profileManager.activeProfileId.value) })
            }
            val collections = collectionsDataStore.parseCollections(answer.data)
            if (collections.isNotEmpty()) collectionsDataStore.saveCollections(collections)
        }
    }

    fun scheduleSync() {
        // Calls made while a push is running are dropped, not queued, so those changes wait for a
        // later schedule.
        if (syncPending) return
        if (!authManager.isAuthenticated()) return
        // Cancelling restarts the 3 s delay: three calls 1 s apart push once, 3 s after the last.
        syncJob?.cancel()
        syncJob = scope.launch {
            delay(3000)
            syncPending = true
            try {
                // getOrThrow rethrows the wrapped failure so that retryOnAuthError can see auth
                // errors.
                retryOnAuthError { pushToRemote().getOrThrow() }
            } catch (e: Exception) {
                Log.e(TAG, "scheduleSync (sync2) failed", e)
            } finally {
                syncPending = false
            }
        }
    }

    private companion object {
        private const val TAG = "SyncManager"
    }
}
