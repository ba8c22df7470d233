/*
 * Checks AuthManager's state and error handling with a real Supabase client aimed at a local HTTP
 * server on a free port. The server's token endpoint grants a session for user u1 to a password
 * sign-in and refuses every other grant. The test signs in, then feeds handleAuthError a network
 * failure, which keeps the account. Next it feeds a 401, whose refresh the server refuses, so the
 * state returns to SignedOut.
 */
package app.auth

import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetSocketAddress

/** AuthManager against a local stand-in of the backend's auth endpoint (no real backend). */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    /**
     * Port 0 lets the system pick a free port. The grant type is read from the query string, and
     * anything but a password grant, a refresh included, gets 400 invalid_grant.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/auth/v1/token") { exchange ->
            val (code, text) = if (exchange.requestURI.query.orEmpty().contains("grant_type=password")) {
                200 to """{"access_token":"a1","token_type":"bearer","expires_in":3600,"refresh_token":"r1",
                    "user":{"id":"u1","aud":"authenticated","email":"viewer@example.org"}}"""
            } else {
                400 to """{"error":"invalid_grant","error_description":"Invalid Refresh Token: Refresh Token Not Found"}"""
            }
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * In-memory session and verifier stores keep the session out of device storage. With auto
     * refresh off, a refresh happens only when AuthManager asks for one.
     */
    private val client = createSupabaseClient("http://127.0.0.1:${server.address.port}", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
    }
    private val manager = AuthManager(client.auth)

    @After
    fun stop() = server.stop(0)

    /**
     * Returns the first state matching the predicate, or fails with a timeout after 30 seconds.
     */
    private suspend fun awaitState(match: (AuthState) -> Boolean) =
        withTimeout(30_000) { manager.authState.first(match) }

    @Test
    fun signInFollowsTheSessionAndARefusedRefreshSignsOut(): Unit = runBlocking {
        // The manager must first report SignedOut, before any sign-in.
        awaitState { it == AuthState.SignedOut }
        client.auth.signInWith(Email) {
            email = "viewer@example.org"
            password = "secret"
        }
        assertEquals(AuthState.FullAccount("u1", "viewer@example.org"), awaitState { it is AuthState.FullAccount })

        // A network failure is transient: no refresh and the account stays.
        assertFalse(manager.handleAuthError(IOException("connection reset")))
        assertEquals(true, manager.isAuthenticated())

        // An expired session is refreshed; the server refuses the refresh token, so it signs out.
        assertFalse(manager.handleAuthError(AuthHttpException("rest/v1/rpc", 401, "")))
        awaitState { it == AuthState.SignedOut }
    }
}
