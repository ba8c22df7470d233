package app.auth

import android.util.Log
import app.sync.BranchingSuspendLambda
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Holds the backend account state, following the auth plugin's session status, and recovers from
 * errors that an expired session causes.
 */
class AuthManager(val auth: Auth) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val mutableAuthState = MutableStateFlow<AuthState>(AuthState.Loading)

    val authState: StateFlow<AuthState> = mutableAuthState.asStateFlow()

    /** Every change of [authState]. */
    val events: Flow<AuthState> get() = authState

    @get:JvmName("isAuthenticatedFlow")
    val isAuthenticated: StateFlow<Boolean> =
        authState.map { it is AuthState.FullAccount }
            .stateIn(scope, SharingStarted.Eagerly, false)

    init {
        // The BranchingSuspendLambda kind 14: the session status through SessionStatusCollector.
        scope.launch { BranchingSuspendLambda(14, this@AuthManager).invokeSuspend(Unit) }
    }

    fun isAuthenticated(): Boolean = authState.value is AuthState.FullAccount

    fun isSignedIn(): Boolean = isAuthenticated()

    /** Email sign-in (the debug page's); the session status that follows updates [authState]. */
    suspend fun signIn(email: String, password: String): Result<Unit> = runCatching {
        auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
    }

    /**
     * Opens a TV sign-in (device-link) session on the backend (create_tv_login_session): its answer holds the
     * session's code, the short code to type on the link page, its lifetime and the poll interval in seconds.
     * [nonce], this device's secret, is what later collects the session.
     */
    suspend fun startTvLogin(nonce: String): JsonObject =
        Json.parseToJsonElement(auth.supabaseClient.postgrest.rpc("create_tv_login_session", buildJsonObject { put("p_nonce", nonce) }).data).jsonObject

    /**
     * Asks whether the TV sign-in session [code] was approved (poll_tv_login_session) and returns its status. An
     * approval carries the account's tokens, which become this device's session, so [authState] turns to the account.
     */
    suspend fun pollTvLogin(code: String, nonce: String): String {
        val answer = Json.parseToJsonElement(
            auth.supabaseClient.postgrest.rpc("poll_tv_login_session", buildJsonObject { put("p_code", code); put("p_nonce", nonce) }).data,
        ).jsonObject
        fun field(name: String) = answer[name]?.jsonPrimitive?.contentOrNull
        val accessToken = field("access_token")
        if (accessToken != null) auth.importAuthToken(accessToken, field("refresh_token").orEmpty(), retrieveUser = true)
        return field("status").orEmpty()
    }

    /** Signs the account out; where the backend can't be reached, the session still ends on this device. */
    suspend fun signOut() {
        try {
            auth.signOut()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            auth.clearSession()
        }
    }

    /**
     * Returns true when [e] came from an expired session and a refreshed one is now in place, so
     * the failed call may run once more. A session the server refuses is cleared and signs out.
     */
    suspend fun handleAuthError(e: Exception): Boolean {
        if (e is CancellationException) throw e
        if (!isAuthenticated()) return false
        if (AuthErrors.classifyError(e) != AuthErrorKind.INVALID_SESSION) return false
        return try {
            auth.refreshCurrentSession()
            true
        } catch (refreshError: CancellationException) {
            throw refreshError
        } catch (refreshError: Exception) {
            if (AuthErrors.classifyError(refreshError) == AuthErrorKind.INVALID_SESSION) {
                Log.w("AuthManager", "Session refresh refused; signing out", refreshError)
                auth.clearSession()
                mutableAuthState.value = AuthState.SignedOut
            }
            false
        }
    }
}
