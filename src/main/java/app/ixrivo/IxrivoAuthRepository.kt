package app.ixrivo

import app.privavia.HttpMethod2
import app.privavia.IxrivoHelpers
import app.profile.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The Ixrivo sign-in of the active profile as one [IxrivoAuthState]: the store's token, metadata
 * and last error, reloaded whenever the active profile changes. Without a stored token it reads
 * signed out. Sign-in is by PIN: [requestDeviceCode] asks Ixrivo for a code to enter, [pollForToken]
 * waits until the user approves it.
 */
class IxrivoAuthRepository(
    private val store: IxrivoAuthStore,
    profileManager: ProfileManager,
    private val apiClient: ApiClientContext,
) {
    private val json = Json { ignoreUnknownKeys = true }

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
        error = error as? IxrivoAuthError,
    )

    /**
     * Asks Ixrivo for a PIN and keeps it as the loaded profile's pin session, which makes the
     * account read as awaiting approval. A refused request throws with Ixrivo's reason.
     */
    suspend fun requestDeviceCode(): IxrivoPinSession {
        val profileId = store.currentState.profileId
        val response = apiClient.execute(
            IxrivoApiRequest(HttpMethod2.GET, "/oauth/pin", clientQuery(), requiresAuthentication = false), null,
        )
        val pin = if (response.status in 200..299) decodePin(response) else null
        val userCode = pin?.userCode
        if (pin == null || userCode.isNullOrBlank()) throw IxrivoHelpers.toRequestException(response, json)
        val session = IxrivoPinSession(
            userCode,
            pin.verificationUrl ?: pin.verificationUri.orEmpty(),
            System.currentTimeMillis() + (pin.expiresIn ?: DEFAULT_EXPIRES_IN_SECONDS) * 1000L,
            pin.interval ?: DEFAULT_INTERVAL_SECONDS,
        )
        updateMetadata(profileId) { it.copy(pinSession = session) }
        return session
    }

    /**
     * Polls the pending PIN every [intervalSeconds] until Ixrivo hands out the token, then signs
     * the profile in and reads its account. The PIN is dropped when it expires. The token is kept
     * only for the profile the PIN was asked for ([scope], else the one loaded now): after a
     * profile switch the poll ends without it.
     */
    suspend fun pollForToken(scope: ProfileKey?, intervalSeconds: Int) {
        val key = scope ?: store.currentState.toKey()
        while (true) {
            val session = store.currentMetadata().pinSession ?: return
            if (store.currentState.toKey() != key) return
            if (System.currentTimeMillis() >= session.getExpiresAtEpochMs()) {
                updateMetadata(key.profileId) { it.copy(pinSession = null) }
                return
            }
            delay(intervalSeconds.coerceAtLeast(1) * 1000L)
            val response = apiClient.execute(
                IxrivoApiRequest(HttpMethod2.GET, "/oauth/pin/${session.getUserCode()}", clientQuery(), requiresAuthentication = false), null,
            )
            val token = (if (response.status in 200..299) decodePin(response) else null)?.accessToken
            if (token.isNullOrBlank()) continue
            if (store.currentState.toKey() != key) return
            StatusUpdateLambda(1, store, token).invoke(store.currentState)
            fetchUserSettings()
            return
        }
    }

    /** Reads the signed-in account's user name and id into the stored metadata. */
    suspend fun fetchUserSettings() {
        val profileId = store.currentState.profileId
        val response = apiClient.execute(IxrivoApiRequest(HttpMethod2.POST, "/users/settings"), null)
        if (response.status !in 200..299) throw IxrivoHelpers.toRequestException(response, json)
        val settings = json.decodeFromString(IxrivoUserSettingsResponse.serializer(), response.body)
        updateMetadata(profileId) {
            it.copy(username = settings.getUser()?.name, accountId = settings.getAccount()?.id, hasFetchedUserSettings = true)
        }
    }

    private fun updateMetadata(profileId: Int, change: (IxrivoStoredAuthMetadata) -> IxrivoStoredAuthMetadata) {
        if (store.currentState.profileId != profileId) return
        val next = change(store.currentMetadata())
        store.saveMetadata(next, profileId)
        store.publishState(next, null)
    }

    private fun decodePin(response: IxrivoRawHttpResponse): IxrivoPinResponse? =
        runCatching { json.decodeFromString(IxrivoPinResponse.serializer(), response.body) }.getOrNull()

    private fun clientQuery() = mapOf("client_id" to apiClient.configuration.clientId)

    private companion object {
        const val DEFAULT_EXPIRES_IN_SECONDS = 900L
        const val DEFAULT_INTERVAL_SECONDS = 5
    }
}
