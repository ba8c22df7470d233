package app.net.tls

import app.auth.AuthErrors
import app.auth.AuthErrorKind
import app.di.ServiceComponent
import com.sun.net.httpserver.HttpServer
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.exceptions.RestException
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.forgetBackendSession

/**
 * The app's backend client (service 23) against a local auth endpoint that the server setting points at: its requests
 * carry the app's user agent (app.ui2.SemanticsConfigAction kind 8); a rate-limited
 * or Cloudflare-refused token refresh fails as a network error (transient, the session stays), a refused refresh token
 * as the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class BackendRefreshValidatorTest {
    private var answer = 429 to """{"message":"rate limited"}"""
    private var cfRay: String? = null
    private var userAgent: String? = null
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/auth/v1/token") { exchange ->
            userAgent = exchange.requestHeaders.getFirst("User-Agent")
            val body = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            cfRay?.let { exchange.responseHeaders.add("CF-Ray", it) }
            exchange.sendResponseHeaders(answer.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun refreshFailure(client: SupabaseClient): Exception = runBlocking {
        try {
            client.auth.refreshSession("r-validator")
            fail("the refresh was answered with an error")
            throw AssertionError()
        } catch (e: Exception) {
            e
        }
    }

    @Test
    fun transientRefreshAnswersFailAsNetworkErrors() {
        val app = RuntimeEnvironment.getApplication()
        forgetBackendSession("http://localhost:${server.address.port}")
        app.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", "http://localhost:${server.address.port}").putString("publishable_key", "local-key").commit()
        // The app's graph read the setting at start; a graph built now reads the local endpoint.
        val client = ServiceComponent(androidx.appcompat.view.a_2(app)).service23.get() as SupabaseClient
        assertEquals("http://localhost:${server.address.port}", client.supabaseHttpUrl.trimEnd('/'))

        val limited = refreshFailure(client)
        // Kind 19's default request names the app on every backend request.
        assertEquals("SysalinTV/1.1.1", userAgent)
        assertTrue(generateSequence(limited as Throwable) { it.cause }.any { it is IOException && "HTTP 429" in it.message.orEmpty() })
        assertEquals(AuthErrorKind.TRANSIENT_FAILURE, AuthErrors.classifyError(limited))

        answer = 403 to """{"message":"invalid token"}"""
        cfRay = "8c1f0e-AMS"
        assertTrue(generateSequence(refreshFailure(client) as Throwable) { it.cause }.any { it is IOException })

        // A refused refresh token is the server's answer: the session is invalid.
        answer = 400 to """{"error":"invalid_grant","error_description":"Invalid Refresh Token: Refresh Token Not Found"}"""
        cfRay = null
        val refused = refreshFailure(client)
        assertTrue(refused is RestException)
        assertEquals(AuthErrorKind.INVALID_SESSION, AuthErrors.classifyError(refused))
    }
}
