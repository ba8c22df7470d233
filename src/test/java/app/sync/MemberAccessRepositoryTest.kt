/*
 * Runs a MemberAccessRepository against an in-process HTTP server that answers the auth token,
 * logout and member-access RPC paths. It uses a Supabase client configured to keep its session in
 * memory. The test waits on accessState for each expected value as the account signs in and out,
 * and counts member-access calls to show that a refresh within the cooldown makes no new request.
 */
package app.sync

import app.auth.AuthManager
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.DisplayPrefsEntry
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberEntitlements
import com.sysalin.tv.domain.model.MemberTier
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** Member access follows the signed-in account, through a local stand-in of the backend. */
@RunWith(RobolectricTestRunner::class)
class MemberAccessRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Only member-access calls made with the signed-in bearer token are counted.
     */
    private val memberCalls = AtomicInteger()
    /**
     * Port 0 lets the OS pick a free port, which the client reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // "a1" is the access token the token endpoint hands out, so this header marks a
            // signed-in request.
            val signedIn = exchange.requestHeaders.getFirst("Authorization") == "Bearer a1"
            val (code, text) = when {
                path == "/auth/v1/token" -> 200 to """{"access_token":"a1","token_type":"bearer","expires_in":3600,
                    "refresh_token":"r1","user":{"id":"u1","aud":"authenticated","email":"viewer@example.org"}}"""
                path == "/auth/v1/logout" -> 204 to ""
                // The entitlement list includes an unknown name next to a known one, to check that
                // the known one is kept.
                path == "/rest/v1/rpc/get_member_access" && signedIn ->
                    200.also { memberCalls.incrementAndGet() } to """{"tier":"supporter","entitlements":["profile_avatars","unknown"]}"""
                // Without the bearer token, the RPC returns JSON null, meaning no access.
                path == "/rest/v1/rpc/get_member_access" -> 200 to "null"
                else -> 404 to "{}"
            }
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // By the HttpServer contract, -1 declares that no body follows, as for the 204 logout
            // reply; otherwise the exact byte length is sent.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            // Closing the response body via use completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val client = createSupabaseClient("http://127.0.0.1:${server.address.port}", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            // With auto-refresh off, no background token refresh sends extra requests during the
            // test.
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }
    private val repository = MemberAccessRepository(
        DebugSettingsDataStore(context),
        AuthManager(client.auth),
        MemberAccessRemoteDataSource(client.postgrest),
        DisplayPrefsEntry(context),
    )

    @After
    fun stop() = server.stop(0)

    /**
     * Suspends until accessState emits a value equal to expected, failing after 30 seconds.
     */
    private suspend fun awaitAccess(expected: MemberAccess) =
        withTimeout(30_000) { repository.accessState.first { it == expected } }

    @Test
    fun accessFollowsTheAccountAndIsNotRefetchedWithinTheCooldown(): Unit = runBlocking {
        // Before any sign-in, the state must settle on no access.
        awaitAccess(MemberAccess.none)
        client.auth.signInWith(Email) {
            email = "viewer@example.org"
            password = "secret"
        }
        // The unknown entitlement is dropped, leaving only PROFILE_AVATARS.
        val supporter = MemberAccess(true, MemberTier.SUPPORTER, MemberEntitlements(setOf(CosmeticEntitlement.PROFILE_AVATARS)))
        awaitAccess(supporter)
        // A fresh DisplayPrefsEntry reads back the same access, so the value was written to the
        // persisted cache and not only held in memory.
        assertEquals(supporter, DisplayPrefsEntry(context).readCached())

        repository.refreshIfStale()
        // The delay gives any refresh that was started time to reach the server before the count
        // is read.
        delay(300)
        // The count stays at the one call from sign-in, so the refresh just after it made no
        // request.
        assertEquals(1, memberCalls.get())

        client.auth.signOut()
        awaitAccess(MemberAccess.none)
    }
}
