package app.ixrivo

import app.profile.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The Ixrivo sign-in of the active profile as one [IxrivoAuthState]: the store's token, metadata
 * and last error, reloaded whenever the active profile changes. Without a stored token it reads
 * signed out.
 */
class IxrivoAuthRepository(
    private val store: IxrivoAuthStore,
    profileManager: ProfileManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val mutableState = MutableStateFlow(currentState())

    val authState: StateFlow<IxrivoAuthState> = mutableState.asStateFlow()

    /** The same state under the name the scrobble and more-like-this callers read. */
    val state: StateFlow<IxrivoAuthState> get() = authState

    init {
        scope.launch {
            combine(store.state, store.error, store.credentialsState) { _, _, _ -> }.collect { refresh() }
        }
        scope.launch {
            profileManager.activeProfileId.collect { profileId ->
                // Re-emitting the loaded profile does not reload it.
                if (profileId != store.currentState.profileId) store.loadProfile(profileId)
            }
        }
    }

    private fun refresh() {
        mutableState.value = currentState()
    }

    private fun currentState() = toState(store.currentMetadata(), store.error.value)

    private fun toState(metadata: IxrivoStoredAuthMetadata, error: Enum<*>?) = IxrivoAuthState(
        isAuthenticated = !store.currentState.accessToken.isNullOrBlank(),
        username = metadata.username,
        accountId = metadata.accountId,
        hasFetchedUserSettings = metadata.hasFetchedUserSettings,
        settingsActivityWatermark = metadata.settingsActivityWatermark,
        pinSession = metadata.pinSession,
        error = error as? AuthSource,
    )
}
