package app.sync

import android.os.SystemClock
import app.auth.AuthManager
import app.sync2.ComposeHelpers.createIoScope
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.DisplayPrefsEntry
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.MemberAccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

/**
 * Holds the member access state of the signed-in user.
 *
 * - **Disk-backed baseline.** The state seeds from the value stored in
 *   [memberAccessDataStore], so a cold start reflects the last-known
 *   state before any fetch completes.
 * - **Re-evaluation.** The state is recomputed whenever the debug
 *   override, the auth state or the force-refresh counter changes.
 * - **Retries.** A failed remote fetch is retried after 1s, 2s and 4s
 *   before the error is rethrown.
 * - **15-min cooldown.** [refreshIfStale] no-ops if the previous fetch
 *   for the same user completed within the last 15 minutes.
 */
class MemberAccessRepository(
    debugSettingsDataStore: DebugSettingsDataStore,
    private val authManager: AuthManager,
    private val remoteDataSource: MemberAccessRemoteDataSource,
    private val memberAccessDataStore: DisplayPrefsEntry,
) {
    /**
     * SupervisorJob keeps a failure in one launched child from cancelling the scope's other
     * children.
     */
    private val scope = createIoScope(SupervisorJob())

    // Force-refresh trigger. Bumped by [refreshIfStale] after the
    // 15-min cooldown has elapsed; any change here re-runs `accessState`
    // below. Distinct from the auth state so callers can request a
    // refresh without an actual sign-in event firing.
    private val forceRefresh = MutableStateFlow(0L)

    // Last known access, used as the fallback when a fetch fails.
    @Volatile
    private var cachedAccess: MemberAccess

    // Elapsed-realtime stamp and user of the last successful fetch.
    @Volatile
    private var lastFetchElapsedRealtime: Long? = null

    @Volatile
    private var lastFetchUserId: String? = null

    val accessState: StateFlow<MemberAccess>

    init {
        val persisted = memberAccessDataStore.readCached()
        cachedAccess = persisted ?: MemberAccess.none
        accessState = combine(
            debugSettingsDataStore.memberAccessOverride,
            authManager.authState,
            forceRefresh,
        ) { debugOverride, auth, refresh ->
            Triple(debugOverride, auth, refresh)
        }
            .distinctUntilChanged()
            .transformLatest { (debugOverride, auth, _) ->
                if (debugOverride != null) {
                    // The debug override wins over the auth state and skips the network entirely.
                    emit(MemberAccess(isMember = debugOverride))
                    return@transformLatest
                }
                when (auth) {
                    is AuthState.FullAccount -> {
                        val userId = auth.userId
                        if (userId == null) {
                            // No session — keep the persisted baseline.
                            emit(cachedAccess)
                            return@transformLatest
                        }
                        // Fails open: a fetch error keeps the last known value.
                        val live = runCatching { fetchWithRetry() }
                            .onSuccess {
                                // Markers are set only on success, so a failed fetch never starts
                                // the cooldown.
                                memberAccessDataStore.save(it)
                                lastFetchElapsedRealtime = SystemClock.elapsedRealtime()
                                lastFetchUserId = userId
                            }
                            .getOrDefault(cachedAccess)
                        emit(live)
                    }
                    else -> {
                        // Drop the fetch markers on sign-out so a different
                        // user signing in on the same device doesn't inherit them.
                        lastFetchElapsedRealtime = null
                        lastFetchUserId = null
                        emit(MemberAccess.none)
                    }
                }
            }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.Eagerly, persisted ?: MemberAccess.none)

        // This fetch only saves to disk; it does not update accessState.
        if (persisted == null) {
            // Nothing stored yet: fetch once in the background so a value gets persisted.
            scope.launch {
                runCatching { fetchWithRetry() }
                    .onSuccess { memberAccessDataStore.save(it) }
            }
        }
        // Keep the last emitted state as the fail-open fallback.
        scope.launch {
            // cachedAccess follows every emitted state, including the override and the signed-out
            // value.
            accessState.collect { cachedAccess = it }
        }
    }

    /**
     * Requests a re-fetch of the member access state unless the last
     * successful fetch for the same user is less than 15 minutes old.
     *
     * No-op if the user isn't signed in or the cooldown hasn't elapsed.
     */
    fun refreshIfStale() {
        val session = authManager.authState.value as? AuthState.FullAccount ?: return
        val userId = session.userId ?: return
        val lastFetch = lastFetchElapsedRealtime
        // Markers from a different user are ignored, so a user switch always refreshes.
        val last = if (lastFetchUserId == userId) lastFetch else null
        val now = SystemClock.elapsedRealtime()
        if (last != null) {
            val elapsed = now - last
            // A negative difference is not treated as inside the cooldown, so it falls through to
            // a refresh.
            if (elapsed >= 0L && elapsed < COOLDOWN_MS) return
        }
        // A new counter value makes a new Triple, which gets past the first distinctUntilChanged
        // and re-runs the fetch.
        forceRefresh.update { it + 1L }
    }

    private suspend fun fetchWithRetry(): MemberAccess {
        var last: Exception? = null
        repeat(MAX_ATTEMPTS) { attempt ->
            try {
                return remoteDataSource.getMemberAccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                last = e
                if (attempt < MAX_ATTEMPTS - 1) {
                    // Waits 1000, 2000 and 4000 ms after attempts 0, 1 and 2; the fourth failure
                    // is rethrown without a wait.
                    delay(BASE_DELAY_MS * (1L shl attempt))
                }
            }
        }
        // Reached only after every attempt threw, so last is set.
        throw last!!
    }

    private companion object {
        const val MAX_ATTEMPTS = 4
        const val BASE_DELAY_MS = 1_000L
        /**
         * 15 × 60 × 1000 = 900,000 ms.
         */
        const val COOLDOWN_MS = 15L * 60L * 1000L
    }
}
