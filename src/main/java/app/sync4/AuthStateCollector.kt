/*
 * Folds values from one of two flows into the owner's UI state, with kind deciding how each value
 * is read. Kind 0 reads values as auth states; any other kind reads them as a profile list and
 * refreshes names and colours in the existing sync overview. Auth updates are written to the UI
 * state first, then passed to the owner, and a full account also starts the stats and
 * sync-overview loads.
 */
package app.sync4

import androidx.lifecycle.viewModelScope

import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.UserProfile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthStateCollector(
    private val owner: AccountViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val owner = this.owner
        when (kind) {
            // Kind 0 casts straight to AuthState, so a value of another type throws a
            // ClassCastException.
            0 -> onAuthState(value as AuthState)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val profiles = value as List<UserProfile>
                // Profile updates that arrive before any sync overview exists are dropped, not
                // kept for later.
                val current = owner._uiState.value.syncOverview ?: return
                val updatedPerProfile = current.perProfile.map { stats ->
                    val profile = profiles.firstOrNull { it.id == stats.profileId }
                    if (profile != null) {
                        stats.withProfile(profile.name, profile.avatarColorHex)
                    } else {
                        stats
                    }
                }
                val updatedOverview = current.copy(perProfile = updatedPerProfile)
                // Only syncOverview is replaced; every other UI field keeps its value.
                owner._uiState.update {
                    it.copy(syncOverview = updatedOverview)
                }
            }
        }
    }

    suspend fun onAuthState(state: AuthState) {
        owner._uiState.update {
            // For any state other than a full account, the stats loading flag is cleared and
            // connected stats are dropped.
            val isFullAccount = state is AuthState.FullAccount
            it.copy(
                authState = state,
                isStatsLoading = if (isFullAccount) it.isStatsLoading else false,
                // The owner id survives every state except signed out and loading
                effectiveOwnerId = if (state !is AuthState.SignedOut && state !is AuthState.Loading) it.effectiveOwnerId else null,
                connectedStats = if (isFullAccount) it.connectedStats else null
            )
        }
        // The owner is told only after the UI state already shows the new auth state.
        owner.handleAuthState(state)
        if (state is AuthState.FullAccount) {
            owner.loadAccountStats()
            // The overview load runs in its own coroutine, so this emit does not wait for it;
            // loadAccountStats is called directly, before that coroutine starts.
            owner.viewModelScope.launch {
                owner.loadSyncOverview()
            }
        }
    }
}
