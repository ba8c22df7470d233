package app.privavia

import android.content.Context
import app.profile.AuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Keeps the PrivaVia account of each profile (tokens, user, device sign-in) in private
 * preferences, one JSON entry per account scope. [stateFlow] holds the scope last read or written.
 */
class PrivaViaAccountRepository(context: Context) : AuthProvider {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Any()

    private val mutableState = MutableStateFlow(PrivaViaStoredAuth())
    val stateFlow: StateFlow<PrivaViaStoredAuth> = mutableState.asStateFlow()

    fun read(scope: AccountScope): PrivaViaStoredAuth {
        val text = prefs.getString(key(scope), null) ?: return PrivaViaStoredAuth()
        // A damaged entry reads as signed out rather than failing every call.
        return runCatching { json.decodeFromString(PrivaViaStoredAuth.serializer(), text) }
            .getOrDefault(PrivaViaStoredAuth())
    }

    fun save(scope: AccountScope, auth: PrivaViaStoredAuth) {
        synchronized(lock) {
            prefs.edit().putString(key(scope), json.encodeToString(PrivaViaStoredAuth.serializer(), auth)).apply()
            mutableState.value = auth
        }
    }

    fun saveUser(user: PrivaViaUser, scope: AccountScope) {
        synchronized(lock) { save(scope, read(scope).copy(user = user)) }
    }

    /**
     * Signs [scope] out after the API refused it with [error], unless its tokens changed since
     * [accessToken] was sent.
     */
    internal fun updateIfAccount(scope: AccountScope, error: AuthErrorCode, accessToken: String) {
        synchronized(lock) {
            val stored = read(scope)
            if (stored.tokens?.accessToken == accessToken) save(scope, stored.copy(tokens = null, user = null))
        }
    }

    /** Publishes the stored state of [scope] again, after other parts changed what it holds. */
    fun notifyChanged(scope: AccountScope) {
        mutableState.value = read(scope)
    }

    override suspend fun onProfileRemoved(profileId: Int) {
        synchronized(lock) {
            val prefix = "$KEY_PREFIX$profileId:"
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
            editor.apply()
        }
    }

    private fun key(scope: AccountScope) = "$KEY_PREFIX${scope.profileId}:${scope.scopeName}"

    private companion object {
        const val PREFS_NAME = "privavia_accounts"
        const val KEY_PREFIX = "auth:"
    }
}
