package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.data.remote.dto.trakt.TraktDeviceCodeResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import com.sysalin.tv.domain.model.AuthState

/**
 * The Trakt sign-in of the active profile (store "trakt_auth"): the device code while the user
 * enters it, then the tokens and the account's name.
 */
class AuthDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val accessTokenKey = stringPreferencesKey("access_token")
    val refreshTokenKey = stringPreferencesKey("refresh_token")
    val tokenTypeKey = stringPreferencesKey("token_type")
    val createdAtKey = longPreferencesKey("created_at")
    val expiresInKey = intPreferencesKey("expires_in")
    val usernameKey = stringPreferencesKey("username")
    val userSlugKey = stringPreferencesKey("user_slug")
    val KEY_DEVICE_CODE = stringPreferencesKey("device_code")
    val KEY_USER_CODE = stringPreferencesKey("user_code")
    val KEY_VERIFICATION_URL = stringPreferencesKey("verification_url")
    val KEY_EXPIRES_AT = longPreferencesKey("device_code_expires_at")
    val KEY_POLL_INTERVAL = intPreferencesKey("device_code_poll_interval")

    // The same twelve keys under the names the SettingsKeysClearWriter clears them by, in the order of
    // the TraktAuthState fields; its "last five" are the device-code keys SaveDeviceCodeLambda writes.
    // No file reads or writes the middle five names (userIdKey..profileKey), so their pairing stays a guess.
    val tokenKey get() = accessTokenKey
    val userIdKey get() = tokenTypeKey
    val emailKey get() = createdAtKey
    val sessionKey get() = expiresInKey
    val expiryKey get() = usernameKey
    val profileKey get() = userSlugKey
    val deviceIdKey get() = KEY_DEVICE_CODE
    val regionKey get() = KEY_USER_CODE
    val localeKey get() = KEY_VERIFICATION_URL
    val themeKey get() = KEY_EXPIRES_AT
    val syncKey get() = KEY_POLL_INTERVAL

    /** Read through app.sync.ArgumentFlow variant 16. */
    val state: Flow<TraktAuthState> = store.read(this, 16)

    fun stateOf(prefs: Preferences): TraktAuthState =
        TraktAuthState(
            prefs[accessTokenKey], prefs[refreshTokenKey], prefs[tokenTypeKey], prefs[createdAtKey], prefs[expiresInKey],
            prefs[usernameKey], prefs[userSlugKey], prefs[KEY_DEVICE_CODE], prefs[KEY_USER_CODE], prefs[KEY_VERIFICATION_URL],
            prefs[KEY_EXPIRES_AT], prefs[KEY_POLL_INTERVAL],
        )

    /** The Trakt sign-in as an account state: signed in while both tokens are held. */
    val authState: Flow<AuthState> = state.map { if (it.hasTokens) AuthState.FullAccount(it.userSlug ?: it.username.orEmpty()) else AuthState.SignedOut }

    /** The Trakt sign-in stored for [profileId] (called in the lowered continuation form). */
    fun fetch(profileId: Int, continuation: Continuation<Any?>): Any? =
        suspend { storeProvider.dataStoreFor(profileId, STORE_NAME).data.first().let(::stateOf) }
            .startCoroutineUninterceptedOrReturn(continuation)

    /** Keeps a new device code; its expiry counts from [requestedAtMillis], when it was asked for. */
    suspend fun saveDeviceCode(response: TraktDeviceCodeResponseDto, requestedAtMillis: Long) {
        val save = SaveDeviceCodeLambda(this, response, requestedAtMillis)
        store.edit { save(it) }
    }

    /**
     * Keeps the tokens (written by the PreferencesUpdateLambda 28, which keeps a one-day expiry as seven
     * days) and forgets the device code they were granted for.
     */
    suspend fun saveToken(token: TraktTokenResponseDto) {
        @Suppress("UNCHECKED_CAST")
        val writeTokens = PreferencesUpdateLambda(28, this, token, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit
        store.edit { prefs ->
            writeTokens(prefs)
            prefs.clearDeviceCodeKeys(this)
        }
    }

    /** clear, as DisconnectLambda names it. */
    suspend fun clearCredentials() = clear()

    /** Signs the profile out of Trakt. */
    suspend fun clear() {
        store.edit { it.clearAllAuthKeys(this) }
    }

    companion object {
        const val STORE_NAME = "trakt_auth"
    }
}
