package app.privavia

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.tracking.AddonRefreshRequest
import app.util2.classifyError
import com.sysalin.tv.data.local.SetUpdateLambda
import privavia.SyncPreferences

/**
 * Holds the PrivaVia sync state of the active profile's account and records each sync run in it.
 */
class PrivaViaSyncRepository(
    val preferences: SyncPreferences,
    private val activeProfileId: StateFlow<Int>,
    val clock: () -> Long = System::currentTimeMillis,
) {
    private val mutableSyncState = MutableStateFlow(PrivaViaSyncState())
    val syncState: StateFlow<PrivaViaSyncState> = mutableSyncState.asStateFlow()

    private val mutableIntents = MutableSharedFlow<AddonRefreshRequest>(extraBufferCapacity = 1)

    /** The refreshes asked of the account sync ([onIntent]); privavia.privaViaSyncCoordinator runs them. */
    val intents: SharedFlow<AddonRefreshRequest> = mutableIntents

    /** The active profile's PrivaVia account (the scope the settings page signs in). */
    fun loadAccount(): AccountScope = AccountScope(activeProfileId.value, "privavia")

    /** The snapshot is held in memory only, filled by the account sync: nothing to load. */
    suspend fun ensureLoaded() = Unit

    /** The held snapshot, if any. */
    fun currentPlayback(): PrivaViaSyncSnapshot? = syncState.value.snapshot

    /** The held snapshot's watch state and title index (an empty one before the first sync). */
    fun currentCatalog(): WatchProgressCache =
        currentPlayback()?.let(WatchSnapshotMapper::buildResult) ?: WatchProgressCache.EMPTY

    /** Asks the account sync for a refresh. */
    fun onIntent(request: AddonRefreshRequest) {
        mutableIntents.tryEmit(request)
    }

    /**
     * Marks [buckets] of [scope]'s held snapshot stale (the first commit's SetUpdateLambda kind 1), so
     * the next sync is due at once (ActionRunner kind 8).
     */
    suspend fun invalidate(scope: AccountScope, buckets: Set<PrivaViaSyncBucket>) {
        val state = mutableSyncState.value
        val snapshot = state.snapshot?.takeIf { state.scope == scope } ?: return
        @Suppress("UNCHECKED_CAST")
        val updated = (SetUpdateLambda(buckets as Set<String>, 1).invoke(snapshot) as Pair<*, *>).first as PrivaViaSyncSnapshot
        mutableSyncState.value = state.copy(snapshot = updated)
    }

    /** True when [scope] is the account of the active profile. */
    fun isCurrentScope(scope: AccountScope?): Boolean = scope != null && scope.profileId == activeProfileId.value

    /**
     * Runs one sync of [scope] through [fetch]. A state held for another scope is replaced, a
     * failure keeps the last snapshot and records why, and nothing is recorded once the profile has
     * switched.
     */
    suspend fun sync(scope: AccountScope, fetch: suspend (AccountScope) -> PrivaViaSyncSnapshot) {
        val now = clock()
        val previous = mutableSyncState.value.takeIf { it.scope == scope } ?: PrivaViaSyncState(scope = scope)
        mutableSyncState.value = previous.copy(isLoading = true, attemptedAtEpochMs = now)
        try {
            val snapshot = fetch(scope)
            if (isCurrentScope(scope)) {
                mutableSyncState.value = previous.copy(snapshot = snapshot, isLoading = false, error = null, retryAtEpochMs = null, attemptedAtEpochMs = now)
            }
        } catch (e: CancellationException) {
            if (isCurrentScope(scope)) mutableSyncState.value = mutableSyncState.value.copy(isLoading = false)
            throw e
        } catch (e: Exception) {
            if (isCurrentScope(scope)) {
                // A rate limit keeps every trigger back until the time the API gave (ActionRunner kind 8).
                mutableSyncState.value = previous.copy(isLoading = false, error = classifyError(e), retryAtEpochMs = (e as? HttpException)?.retryAfterMillis, attemptedAtEpochMs = now)
            }
        }
    }
}
