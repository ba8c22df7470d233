@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import android.os.SystemClock
import android.util.Log
import app.auth.AuthManager
import app.data.sync.AddonRepository
import app.sync.SyncSuspendLambda
import app.profile.ProfileManager
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Syncs the signed-in account's profiles when the app starts and when asked. One sync runs at a
 * time; a request during a run is kept as pending and decides whether a second run follows. With a
 * [librarySyncService], the active profile's library is also pulled from the cloud once the
 * account is known, then every 15 minutes. With [watchProgressSync], each sync also pulls the active
 * profile's watch progress, and with [mediaServerSync] its media servers. With [watchedSync], each
 * sync first pushes the watched marks made on this device since the last one, then pulls the
 * account's changes of them, and with [collectionsSync] each sync ends by pulling the profile's collections. With [addons] and
 * [remoteAddons], a profile's addons can be pulled from the account ([syncAddonsForProfile]).
 */
class StartupSyncService(
    val authManager: AuthManager,
    val profileManager: ProfileManager,
    val pluginManager: PluginManager,
    private val profileSyncService: ProfileSyncService,
    private val librarySyncService: LibrarySyncService? = null,
    private val watchProgressSync: WatchProgressSyncSource? = null,
    private val mediaServerSync: MediaServerSyncRepository? = null,
    private val watchedSync: WatchedItemsSyncRepository? = null,
    private val addons: AddonRepository? = null,
    private val remoteAddons: RemoteSyncClient? = null,
    private val collectionsSync: SyncManager? = null,
) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The same manager, under the names the activity and periodic syncs read it by. */
    val authRepository: AuthManager get() = authManager
    val dependencies: AuthManager get() = authManager

    @JvmField
    val lock = Any()

    @JvmField
    var counter = 0

    @Volatile var lastKey: String? = null
    @Volatile var lastUsesPrimary: Boolean = false
    @Volatile var lastSyncTime: Long = 0L
    @Volatile var state: StartupSyncState? = null
    @Volatile var lastSyncState: StartupSyncState? = null
    @Volatile var pendingKey: String? = null
    @Volatile var pendingTraktAuth: Boolean = false
    /** The startup sync in flight; an activity sync that finds it running gives way to it. */
    @Volatile var activitySyncJob: Job? = null
    @Volatile private var requestedSyncJob: Job? = null

    private val mutableSyncEvents = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /** One event per finished sync: "synced" or "failed", and "addons" after a manual addon sync. */
    val syncEvents: SharedFlow<String> = mutableSyncEvents.asSharedFlow()

    init {
        // Kind 0 follows sign-in changes; kind 1 asks for a sync every 15 minutes.
        scope.launch { PeriodicSyncJob(0, this@StartupSyncService).run() }
        scope.launch { PeriodicSyncJob(1, this@StartupSyncService).run() }
        if (librarySyncService != null) {
            scope.launch {
                authManager.authState.first { it !is AuthState.Loading }
                while (true) {
                    PeriodicSyncLambda(0, this@StartupSyncService).invoke(this)
                    delay(LIBRARY_PULL_INTERVAL_MS)
                }
            }
        }
    }

    /** The installed addons and the account's copy of them, which the manual addon sync reads. */
    val addonRepository: AddonRepository get() = checkNotNull(addons)
    val remoteClient: RemoteSyncClient get() = checkNotNull(remoteAddons)

    /**
     * The manual addon sync (SyncSuspendLambda 3): the account's addons of the active profile
     * replace the installed list; a failed pull keeps it. Without the addon stores, nothing runs.
     * Its end, whatever the outcome, is the sync event "addons".
     */
    suspend fun syncAddonsForProfile(profileId: Int) {
        try {
            if (addons == null || remoteAddons == null) return
            SyncSuspendLambda(3, this, profileId).invoke(null)
        } finally {
            mutableSyncEvents.tryEmit("addons")
        }
    }

    /** Pulls [profileId]'s cloud library and pushes its local changes; true when that worked. */
    suspend fun pullLibrary(profileId: Int): Boolean =
        librarySyncService?.syncLibrary(profileId)?.isSuccess ?: false

    /**
     * Runs an activity sync for the signed-in user after [delayMs], unless one ran for the same
     * user less than [minIntervalMs] ago or one is running.
     */
    fun requestSync(delayMs: Long = 0L, minIntervalMs: Long = 0L, reason: String = "manual") {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return
        val userKey = resolveUserId(account.userId)
        val last = lastSyncState
        if (minIntervalMs > 0L && last != null && last.userId == userKey &&
            SystemClock.elapsedRealtime() - last.completedAtElapsedMs < minIntervalMs
        ) return
        synchronized(lock) {
            val running = requestedSyncJob
            if (running != null && running.isActive) return
            requestedSyncJob = scope.launch(block = activitySyncTask(delayMs, userKey, reason))
        }
    }

    /** One activity sync: the whole account sync once, without retries. */
    suspend fun runActivitySync(): Boolean =
        attemptSync("activity", requestedTraktAuth = false, primary = lastUsesPrimary).isSuccess

    /** The startup sync once, without retries. */
    @JvmName("runStartupSyncSuspend")
    suspend fun runStartupSync(): Boolean =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { runStartupSync(it) } as Boolean

    /** [runStartupSync] in its lowered form (frame: WatchProgressSyncContinuation, which keeps its step and two flags). */
    internal fun runStartupSync(continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        if (continuation is WatchProgressSyncContinuation && continuation.suspendFlags < 0) {
            continuation.suspendFlags -= Int.MIN_VALUE
            return com.sysalin.tv.data.local.resumedValue(continuation.lastResult)
        }
        val body: suspend () -> Any? = { attemptSync("startup", requestedTraktAuth = false, primary = lastUsesPrimary).isSuccess }
        val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { WatchProgressSyncContinuation(this, it) }
        return com.sysalin.tv.data.local.runInFrame(frame ?: continuation, body)
    }

    /** The key a user's syncs are recorded under; signed-out syncs share one key. */
    fun resolveUserId(userId: String?): String = userId ?: "anonymous"

    /**
     * Starts a sync unless one is running; then the request is kept as pending, and forceRefresh
     * or a new key makes the running sync follow it with another.
     */
    fun triggerSync(generation: String, forceRefresh: Boolean, requestedTraktAuth: Boolean) {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return
        val key = "${resolveUserId(account.userId)}:${profileManager.activeProfileId.value}"
        synchronized(lock) {
            val running = activitySyncJob
            if (running != null && running.isActive) {
                pendingKey = key
                pendingTraktAuth = pendingTraktAuth || requestedTraktAuth
                return
            }
            if (!forceRefresh && key == lastKey && state != null) return
            activitySyncJob = scope.launch {
                startupSync(this@StartupSyncService, generation, requestedTraktAuth, lastUsesPrimary, key)
            }
        }
    }

    /** One try of the whole startup sync. */
    suspend fun attemptSync(generation: String, requestedTraktAuth: Boolean, primary: Boolean): Result<Unit> {
        val result = try {
            profileSyncService.sync().getOrThrow()
            // The active profile's journaled watched marks go out; a failed push keeps them for the next sync.
            try {
                watchedSync?.pushWatchedMutations(profileManager.activeProfileId.value)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("StartupSyncService", "Watched marks push failed", error)
            }
            // Then the account's changes of its marks since the last sync, unless a tracking service keeps them.
            try {
                val profileId = profileManager.activeProfileId.value
                if (watchProgressSync?.isWatchProgressSyncEnabled(profileId) != false) watchedSync?.pullWatchedItemsDelta(profileId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("StartupSyncService", "Watched marks delta pull failed", error)
            }
            // Then the active profile's watch progress from the cloud (skipped for a profile that
            // takes it from a tracking service); a failed pull does not fail the sync.
            watchProgressSync?.let { WatchProgressPullLambda(it, profileManager.activeProfileId.value).invoke() }
            // Then its media servers; a failed pull keeps the device's and does not fail the sync either.
            try {
                mediaServerSync?.pullFromRemote(profileManager.activeProfileId.value)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("StartupSyncService", "Media server pull failed", error)
            }
            // Then its collections (SyncManager.pullFromRemote); a failed pull keeps the device's as well.
            collectionsSync?.pullFromRemote()?.onFailure { Log.w("StartupSyncService", "Collections pull failed", it) }
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
        mutableSyncEvents.tryEmit(if (result.isSuccess) "synced" else "failed")
        if (result.isSuccess) {
            lastSyncTime = SystemClock.elapsedRealtime()
        }
        Log.d("StartupSyncService", "Startup sync generation=$generation primary=$primary success=${result.isSuccess}")
        return result
    }

    companion object {
        const val LIBRARY_PULL_INTERVAL_MS = 15 * 60_000L

        /** The other periodic task: the startup sync of [service]. */
        @JvmStatic
        fun performStartupSync(service: StartupSyncService) = start(service)

        /** Starts the startup sync of [service] for the current account and profile. */
        @JvmStatic
        fun start(service: StartupSyncService) {
            service.triggerSync("startup", forceRefresh = false, requestedTraktAuth = false)
        }
    }
}
