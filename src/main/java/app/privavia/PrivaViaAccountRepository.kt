package app.privavia

import android.content.Context
import app.profile.AuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * What the settings page shows of the account [PrivaViaAccountRepository.currentAuthorization]
 * names: its profile, whether a device sign-in runs (and its [session]), whether it holds tokens.
 */
data class PrivaViaAuthState(
    val profileId: Int,
    val authFlowActive: Boolean = false,
    val session: DeviceSession? = null,
    val connected: Boolean = false,
    val username: String? = null,
)

/**
 * Keeps the PrivaVia account of each profile (tokens, user, device sign-in) in private
 * preferences, one JSON entry per account scope. [stateFlow] holds the scope last read or written;
 * [authState] the account last signed in or signing in ([currentAuthorization]).
 */
class PrivaViaAccountRepository(context: Context) : AuthProvider {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Any()

    private val mutableState = MutableStateFlow(PrivaViaStoredAuth())
    val stateFlow: StateFlow<PrivaViaStoredAuth> = mutableState.asStateFlow()

    private val mutableAuthState = MutableStateFlow(authStateOf(currentAuthorization()))
    val authState: StateFlow<PrivaViaAuthState> = mutableAuthState.asStateFlow()

    /** The scope of the account last signed in or signing in; profile -1 when there is none. */
    fun currentAuthorization(): AccountScope {
        val text = prefs.getString(CURRENT_KEY, null) ?: return AccountScope(-1, "")
        return AccountScope(text.substringBefore(':').toInt(), text.substringAfter(':'))
    }

    private fun authStateOf(scope: AccountScope): PrivaViaAuthState {
        val stored = read(scope)
        return PrivaViaAuthState(scope.profileId, stored.session != null, stored.session, stored.tokens != null, stored.user?.username)
    }

    fun read(scope: AccountScope): PrivaViaStoredAuth {
        val text = prefs.getString(key(scope), null) ?: return PrivaViaStoredAuth()
        // A damaged entry reads as signed out rather than failing every call.
        return runCatching { json.decodeFromString(PrivaViaStoredAuth.serializer(), text) }
            .getOrDefault(PrivaViaStoredAuth())
    }

    fun save(scope: AccountScope, auth: PrivaViaStoredAuth) {
        synchronized(lock) {
            val editor = prefs.edit().putString(key(scope), json.encodeToString(PrivaViaStoredAuth.serializer(), auth))
            // A sign-in under way or done makes the scope the current account; signing it out
            // leaves none.
            if (auth.tokens != null || auth.session != null) editor.putString(CURRENT_KEY, "${scope.profileId}:${scope.scopeName}")
            else if (currentAuthorization() == scope) editor.remove(CURRENT_KEY)
            editor.apply()
            mutableState.value = auth
            mutableAuthState.value = authStateOf(currentAuthorization())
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
            if (currentAuthorization().profileId == profileId) editor.remove(CURRENT_KEY)
            editor.apply()
            mutableAuthState.value = authStateOf(currentAuthorization())
        }
    }

    private fun key(scope: AccountScope) = "$KEY_PREFIX${scope.profileId}:${scope.scopeName}"

    private companion object {
        const val PREFS_NAME = "privavia_accounts"
        const val KEY_PREFIX = "auth:"
        const val CURRENT_KEY = "current"
    }
}
