package app.privavia

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import app.tracking.AddonRefreshRequest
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
    internal val playbackState = MutableStateFlow(PrivaViaSyncState())
    val syncState: StateFlow<PrivaViaSyncState> = playbackState.asStateFlow()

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
     * Marks [buckets] of [scope]'s held snapshot stale (the SetUpdateLambda kind 1), so
     * the next sync is due at once (ActionRunner kind 8).
     */
    suspend fun invalidate(scope: AccountScope, buckets: Set<PrivaViaSyncBucket>) {
        val state = playbackState.value
        val snapshot = state.snapshot?.takeIf { state.scope == scope } ?: return
        @Suppress("UNCHECKED_CAST")
        val updated = (SetUpdateLambda(buckets as Set<String>, 1).invoke(snapshot) as Pair<*, *>).first as PrivaViaSyncSnapshot
        playbackState.value = state.copy(snapshot = updated)
    }

    /** True when [scope] is the account of the active profile. */
    fun isCurrentScope(scope: AccountScope?): Boolean = scope != null && scope.profileId == activeProfileId.value

    /** The signed-in calls of the account sync; privavia.privaViaSyncCoordinator hands them in. */
    internal lateinit var api: AuthorizedHttpClient

    /** The stored PrivaVia accounts those calls sign in with; its state is the account last read or written. */
    internal val auth: PrivaViaAccountRepository get() = api.store

    /** Held by each sync run ([PrivaViaSyncNow]), so two never overlap. */
    val mutex = Mutex()

    /** A state held for another account than [account] is replaced by an empty one of [account] when [replace]. */
    fun checkAccount(account: Account, replace: Boolean) {
        if (replace && playbackState.value.scope != account.scope) playbackState.value = PrivaViaSyncState(scope = account.scope)
    }

    /** The snapshot a sync starts from: the held one of the signed-in user, else an empty one; null while no user is known. */
    fun refreshPlayback(): PrivaViaSyncSnapshot? {
        val accountId = auth.stateFlow.value.user?.id ?: return null
        return playbackState.value.snapshot?.takeIf { it.accountId == accountId } ?: PrivaViaSyncSnapshot(accountId = accountId)
    }

    /** The sync pulls of [account]. */
    internal fun remote(account: Account): SyncRepository = SyncRepository(api, account.scope)

    /** Holds [snapshot], synced, as [account]'s, unless the profile has switched meanwhile. */
    fun applyPlayback(account: Account, snapshot: PrivaViaSyncSnapshot) {
        if (isCurrentScope(account.scope)) {
            playbackState.value = playbackState.value.copy(scope = account.scope, snapshot = snapshot.copy(isInitialized = true), isLoading = false, error = null, retryAtEpochMs = null)
        }
    }
}
