package app.settings

import androidx.compose.ui.platform.ComposeScreen
import app.auth.AuthManager
import backend.LocalBackend
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.openSettingsTab
import testutil.startWithBackend
import testutil.waitFor

/** About's supporters page, from MainActivity's settings tab, against a local server the server setting points at. */
@RunWith(RobolectricTestRunner::class)
class SupportersWallTest {
    private val routes = mapOf(
        "/api/supporters" to """{"top":{"members":[
            {"displayName":" Ann ","membershipLevel":"SUPPORTER_PLUS","supporterSince":"2024-01"},
            {"displayName":"Bob","membershipLevel":"gold"},
            {"displayName":"Cy","membershipLevel":"SUPPORTER"}]}}""",
        "/api/sponsors" to """{"sponsors":[{"id":"s1","name":"Acme"},{"id":"s2","name":" "}]}""",
    )
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = routes[exchange.requestURI.path]?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun theWallListsKnownTiersAndTheSponsorsTabLoadsWhenChosen() {
        startWithBackend("http://localhost:${server.address.port}", SupportersViewModel::class)
        openSettingsTab()
        assertTrue(ComposeScreen.click("About"))
        waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
        assertTrue(ComposeScreen.click("Supporters and contributors"))
        waitFor { ComposeScreen.findClickable("Sponsors") != null }
        assertTrue(ComposeScreen.click("Supporters"))
        waitFor { "Cy · Supporter membership tier supporter" in ComposeScreen.texts() }
        assertTrue("Ann · Supporter membership tier supporter plus · Supporters since: 2024-01" in ComposeScreen.texts())
        // A level that is no tier drops the member.
        assertFalse(ComposeScreen.texts().any { it.startsWith("Bob") })
        assertTrue(ComposeScreen.click("Sponsors"))
        waitFor { "Acme" in ComposeScreen.texts() }
    }

    @Test
    fun aSignedInAccountsMembershipShowsAboveTheLists() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            // The backend stand-in grants no membership unless the test's own call sets its answer.
            backend.rpcAnswers["get_membership_overview"] = """{"tier":"SUPPORTER"}"""
            val auth = startWithBackend(backend.baseUrl, SupportersViewModel::class).third.authManagerProvider.get() as AuthManager
            openSettingsTab()
            assertTrue(ComposeScreen.click("About"))
            waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
            assertTrue(ComposeScreen.click("Supporters and contributors"))
            waitFor { ComposeScreen.findClickable("Sponsors") != null }
            runBlocking { withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } } }
            assertFalse("Supporter membership thank you" in ComposeScreen.texts())
            runBlocking { assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess) }
            waitFor { "Supporter membership thank you" in ComposeScreen.texts() }
            assertTrue("Supporter membership tier supporter" in ComposeScreen.texts())
            // A changed membership shows once the page refreshes it.
            backend.rpcAnswers["get_membership_overview"] = """{"tier":"SUPPORTER_PLUS"}"""
            assertTrue(ComposeScreen.click("Supporter membership refresh"))
            waitFor { "Supporter membership tier supporter plus" in ComposeScreen.texts() }
        } finally {
            backend.stop()
        }
    }
}
