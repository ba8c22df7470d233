package app.ixrivo

import android.content.Context
import app.profile.AuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Keeps each profile's Ixrivo access token and auth metadata in private preferences.
 * [currentState] holds the loaded profile's credentials; [state] and [error] publish its metadata
 * and the last sign-in error.
 */
class IxrivoAuthStore(context: Context) : AuthProvider {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Any()

    private val credentials = MutableStateFlow(ActiveCredentials(NO_PROFILE, 0L, null))

    var currentState: ActiveCredentials
        get() = credentials.value
        set(value) {
            credentials.value = value
        }

    /** The loaded profile's credentials as they change (a new token included). */
    val credentialsState: StateFlow<ActiveCredentials> = credentials.asStateFlow()

    private val mutableState = MutableStateFlow(IxrivoStoredAuthMetadata())
    val state: StateFlow<IxrivoStoredAuthMetadata> = mutableState.asStateFlow()

    private val mutableError = MutableStateFlow<Enum<*>?>(null)
    val error: StateFlow<Enum<*>?> = mutableError.asStateFlow()

    /** Makes [profileId] the loaded profile: its stored token and metadata replace the current ones. */
    fun loadProfile(profileId: Int) {
        synchronized(lock) {
            currentState = ActiveCredentials(profileId, currentState.generation + 1, prefs.getString(tokenKey(profileId), null))
            publishState(readMetadata(profileId), null)
        }
    }

    fun currentMetadata(): IxrivoStoredAuthMetadata = mutableState.value

    fun saveMetadata(metadata: IxrivoStoredAuthMetadata, profileId: Int) {
        prefs.edit()
            .putString(metadataKey(profileId), json.encodeToString(IxrivoStoredAuthMetadata.serializer(), metadata))
            .apply()
    }

    fun saveAccessToken(profileId: Int, accessToken: String?) {
        val editor = prefs.edit()
        if (accessToken == null) editor.remove(tokenKey(profileId)) else editor.putString(tokenKey(profileId), accessToken)
        editor.apply()
    }

    /**
     * Sets the loaded profile's token to [accessToken] and its metadata to [metadata] (none: blank,
     * which drops a pending PIN too), only while [scope] is still the loaded profile's key.
     */
    fun updateIfMatching(accessToken: String?, scope: ProfileKey, metadata: IxrivoStoredAuthMetadata?) {
        synchronized(lock) {
            if (currentState.toKey() != scope) return
            val next = metadata ?: IxrivoStoredAuthMetadata()
            currentState = currentState.copy(accessToken = accessToken)
            saveAccessToken(scope.profileId, accessToken)
            saveMetadata(next, scope.profileId)
            publishState(next, null)
        }
    }

    fun publishState(metadata: IxrivoStoredAuthMetadata, error: Enum<*>?) {
        mutableState.value = metadata
        mutableError.value = error
    }

    override suspend fun onProfileRemoved(profileId: Int) {
        synchronized(lock) {
            prefs.edit().remove(tokenKey(profileId)).remove(metadataKey(profileId)).apply()
            // The removed profile's account must not stay signed in while it is still loaded.
            if (currentState.profileId == profileId) {
                currentState = currentState.copy(accessToken = null)
                publishState(IxrivoStoredAuthMetadata(), null)
            }
        }
    }

    private fun readMetadata(profileId: Int): IxrivoStoredAuthMetadata {
        val text = prefs.getString(metadataKey(profileId), null) ?: return IxrivoStoredAuthMetadata()
        // A damaged entry reads as signed out rather than failing every load.
        return runCatching { json.decodeFromString(IxrivoStoredAuthMetadata.serializer(), text) }
            .getOrDefault(IxrivoStoredAuthMetadata())
    }

    private fun tokenKey(profileId: Int) = "token:$profileId"

    private fun metadataKey(profileId: Int) = "metadata:$profileId"

    private companion object {
        const val PREFS_NAME = "ixrivo_auth"
        const val NO_PROFILE = -1
    }
}
