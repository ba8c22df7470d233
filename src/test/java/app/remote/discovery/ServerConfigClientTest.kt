/*
 * Tests ServerConfigClient.fetchConfig against a local MockWebServer: each test queues canned
 * responses, calls fetchConfig and checks the parsed config or the DiscoveryFailure carried by the
 * failed Result. The server starts when the test instance is built. JUnit builds a new instance
 * for each test, so every test gets its own server and queue, and stop shuts it down afterwards.
 */
package app.remote.discovery

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerConfigClientTest {
    /**
     * The server must be started here, before url is derived from it on the next lines, because
     * server.url needs the bound port.
     */
    private val server = MockWebServer().apply { start() }
    private val client = ServerConfigClient()
    private val url = server.url("/discovery.json").toString()

    @After
    fun stop() = server.shutdown()

    /**
     * The document's backend_url ends in a slash and publishable_key has spaces around it, so the
     * first test can check that both are normalised. The unknown "extra" field must not make
     * parsing fail.
     */
    private fun document(selfHosted: Boolean = true, capabilities: String = """{"tvLogin":true,"watchParty":true}""") =
        """{"version":1,"service":"sysalin","self_hosted":$selfHosted,"backend_url":"https://db.home.test/",
           "publishable_key":" pk ","capabilities":$capabilities,"extra":1}"""

    /**
     * Every failure is expected to be a DiscoveryException; a successful Result gives null here,
     * and the cast then throws, failing the test.
     */
    private fun failureOf(result: Result<*>) = (result.exceptionOrNull() as DiscoveryException).failure

    @Test
    fun readsASelfHostedServersDocument() = runBlocking {
        server.enqueue(MockResponse().setBody(document()))
        // The URL is passed with spaces around it, so the request reaching the server shows that
        // the client trims its input.
        val config = client.fetchConfig("  $url ").getOrThrow()

        assertEquals("application/json", server.takeRequest().getHeader("Accept"))
        assertEquals("https://db.home.test", config.backendUrl)
        assertEquals("pk", config.publishableKey)
        assertTrue(config.isCustom)
        // A flag the document leaves out is false.
        assertFalse(config.capabilities.emailPasswordAuth)
        assertTrue(config.capabilities.tvLogin && config.capabilities.watchParty)
    }

    @Test
    fun refusesTheOfficialServerWithoutCallingIt() = runBlocking {
        // Nothing is enqueued for this call, and a request count of 0 proves the refusal happens
        // before any network call.
        assertEquals(DiscoveryFailure.OFFICIAL_SERVER, failureOf(client.fetchConfig("api.mediabox.example/config")))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun rejectsBadAnswers() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(503))
        // An HTTP error keeps its status, 503 here, on the exception as well as the failure kind.
        val http = client.fetchConfig(url).exceptionOrNull() as DiscoveryException
        assertEquals(DiscoveryFailure.HTTP_ERROR, http.failure)
        assertEquals(503, http.statusCode)

        server.enqueue(MockResponse().setBody(document(selfHosted = false)))
        assertEquals(DiscoveryFailure.NOT_SELF_HOSTED, failureOf(client.fetchConfig(url)))

        server.enqueue(MockResponse().setBody("<html>"))
        assertEquals(DiscoveryFailure.INVALID_DOCUMENT, failureOf(client.fetchConfig(url)))

        // padEnd fills the still-valid JSON with trailing spaces to 70,000 characters, so the
        // failure comes from the body's size, not from parsing.
        server.enqueue(MockResponse().setBody(document().padEnd(70_000)))
        assertEquals(DiscoveryFailure.RESPONSE_TOO_LARGE, failureOf(client.fetchConfig(url)))
    }
}
