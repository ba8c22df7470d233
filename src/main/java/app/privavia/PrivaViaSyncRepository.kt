package app.privavia

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.util2.classifyError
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
