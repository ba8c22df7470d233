package app.sync

import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.TraktAuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response

/**
 * The Trakt sign-in of the active profile as the Trakt services use it: its stored state, whether
 * it holds live tokens, and calls made with its access token. Signed out, no call is made.
 */
class TraktAuthService(
    private val authDataStore: AuthDataStore,
) {
    suspend fun getAuthState(): TraktAuthState = authDataStore.state.first()

    /** The stored sign-in of the active profile as it changes (sign-in, sign-out, profile switch). */
    val authStates: Flow<TraktAuthState> get() = authDataStore.state

    suspend fun currentAuthState(): TraktAuthState = getAuthState()

    /** True while both tokens are held and the access token has not expired (Trakt counts seconds). */
    suspend fun isAuthenticated(): Boolean {
        val state = getAuthState()
        if (!state.hasTokens) return false
        val createdAt = state.createdAt ?: return true
        val expiresIn = state.expiresIn ?: return true
        return (createdAt + expiresIn) * 1000L > System.currentTimeMillis()
    }

    /** Runs [request] with the "Bearer" authorization of the stored token; null when signed out. */
    suspend fun <T> executeAuthorizedRequest(request: suspend (authorization: String) -> Response<T>): Response<T>? {
        val state = getAuthState()
        if (!state.hasTokens) return null
        return request("Bearer ${state.accessToken}")
    }

    companion object {
        /** The app's Trakt client id, sent as "trakt-api-key" (a placeholder, as the other clients' ids). */
        const val CLIENT_ID = "YOUR_TRAKT_CLIENT_ID"

        /** The app's Trakt client secret, sent with a device code to collect its tokens. */
        const val CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET"

        @JvmStatic
        fun isCredentialsConfigured(): Boolean = CLIENT_ID.isNotBlank()
    }
}
