/*
 * Drives the supporters page through the app's real settings UI against an in-process HTTP server
 * whose replies come from the routes map, keyed by request path. Each test boots the app pointed
 * at that server, or builds the view model by hand, and opens Settings, then About, then
 * Supporters and contributors. waitFor then polls the Compose screen until the expected texts or
 * clickable labels appear. Tests remove and restore routes to make a list fail and then succeed. A
 * separate LocalBackend answers membership calls for the signed-in case.
 */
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
    // Read on the server's thread while a test changes it.
    private val routes = java.util.concurrent.ConcurrentHashMap(mapOf(
        "/api/supporters" to """{"top":{"members":[
            {"displayName":" Ann ","membershipLevel":"SUPPORTER_PLUS","supporterSince":"2024-01"},
            {"displayName":"Bob","membershipLevel":"gold"},
            {"displayName":"Cy","membershipLevel":"SUPPORTER"}]}}""",
        "/api/sponsors" to """{"sponsors":[{"id":"s1","name":"Acme"},{"id":"s2","name":" "}]}""",
        "/repos/ExampleOrg/ExampleApp/contributors" to """[{"login":"ann","html_url":"https://github.com/ann","contributions":7},{"login":"","contributions":1}]""",
    ))
    /**
     * Port 0 lets the system pick a free port, which every test reads back through
     * server.address.port. A backlog of 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        // One context at the root receives every path, and the routes lookup alone decides the
        // reply, so removing a key turns that path into a 404 without touching the handler.
        createContext("/") { exchange ->
            val body = routes[exchange.requestURI.path]?.toByteArray()
            // A length of -1 means no body follows, which fits the 404 case. A 200 sends the exact
            // byte count, so a 5-byte body is sent as length 5.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            // Closing the response stream ends the exchange even when nothing is written.
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    /**
     * JUnit builds a fresh instance, and so a fresh server, for each test; stopping with delay 0
     * releases the port at once.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun theWallListsKnownTiersAndTheSponsorsTabLoadsWhenChosen() {
        // The server setting is pointed at this test's own port, so every supporters, sponsors and
        // contributors request reaches the routes map.
        startWithBackend("http://localhost:${server.address.port}", SupportersViewModel::class)
        openSettingsTab()
        assertTrue(ComposeScreen.click("About"))
        // The About page fills in asynchronously, so the entry is polled for first; clicking
        // before it exists returns false and fails the assertTrue.
        waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
        assertTrue(ComposeScreen.click("Supporters and contributors"))
        waitFor { ComposeScreen.findClickable("Sponsors") != null }
        // The Supporters tab is chosen explicitly once the tab row is composed.
        assertTrue(ComposeScreen.click("Supporters"))
        // A member line joins the trimmed name and the tier text, and adds a since suffix only
        // when supporterSince is present, as the next assertion shows.
        waitFor { "Cy · Supporter membership tier supporter" in ComposeScreen.texts() }
        // The leading and trailing spaces around the first member's name are gone in the shown
        // line, and SUPPORTER_PLUS reads as supporter plus.
        assertTrue("Ann · Supporter membership tier supporter plus · Supporters since: 2024-01" in ComposeScreen.texts())
        // A level that is no tier drops the member.
        assertFalse(ComposeScreen.texts().any { it.startsWith("Bob") })
        // Choosing the tab brings up the sponsors list; the awaited name comes from the first
        // entry served at /api/sponsors.
        assertTrue(ComposeScreen.click("Sponsors"))
        waitFor { "Acme" in ComposeScreen.texts() }
    }

    @Test
    fun aListThatFailedToLoadLoadsAgainOnRetry() {
        // With the route gone the handler answers 404 for sponsors; the body is kept so it can be
        // restored before the retry.
        val sponsors = routes.remove("/api/sponsors")!!
        startWithBackend("http://localhost:${server.address.port}", SupportersViewModel::class)
        openSettingsTab()
        assertTrue(ComposeScreen.click("About"))
        waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
        assertTrue(ComposeScreen.click("Supporters and contributors"))
        waitFor { ComposeScreen.findClickable("Sponsors") != null }
        assertTrue(ComposeScreen.click("Sponsors"))
        // The sponsors' own error, not the tab shown before the click (its Retry would find the load still running).
        waitFor { "Sponsors API error: 404" in ComposeScreen.texts() && ComposeScreen.findClickable("Action retry") != null }
        // The map is concurrent, so the server thread sees the restored body on the next request.
        routes["/api/sponsors"] = sponsors
        assertTrue(ComposeScreen.click("Action retry"))
        waitFor { "Acme" in ComposeScreen.texts() }
        // Once the list has loaded, the Retry action must be gone.
        assertTrue(ComposeScreen.findClickable("Action retry") == null)
    }

    @Test
    fun aContributorsRowOpensTheirGitHubProfile() {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        // The activity is built and set up first so MainActivity's UI and its ViewModelStore exist
        // before the view model is placed there.
        val activity = org.robolectric.Robolectric.buildActivity(com.sysalin.tv.MainActivity::class.java).setup().get()
        // The application's b() is cast to ServiceComponent to reach the providers the app itself
        // uses for the other sources.
        val graph = (application as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        // The contributors come from the GitHub API at this machine's server.
        val github = retrofit2.Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/")
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(com.squareup.moshi.Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
            .build().create(com.sysalin.tv.data.remote.api.GitHubReleaseApi::class.java)
        // Creating the view model in the activity's store under the SupportersViewModel key means
        // a screen asking that store for the class by default key gets this instance, whose
        // contributors come from the local server.
        androidx.lifecycle.ViewModelProvider.create(activity.viewModelStore, object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T =
                SupportersViewModel(application, graph.service179.get() as app.sync.SupportersWallLoader, graph.service180.get() as app.sync.SponsorsRepository,
                    app.sync.ContributorsRepository(github), graph.service178.get() as app.sync.MembershipOverviewViewModel) as T
        })[SupportersViewModel::class]
        openSettingsTab()
        assertTrue(ComposeScreen.click("About"))
        waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
        assertTrue(ComposeScreen.click("Supporters and contributors"))
        waitFor { ComposeScreen.findClickable("Contributors") != null }
        assertTrue(ComposeScreen.click("Contributors"))
        // A contributor row shows the login and the contribution count; the entry with an empty
        // login is not asserted on.
        waitFor { ComposeScreen.findClickable("ann · 7") != null }
        assertTrue(ComposeScreen.click("ann · 7"))
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // returns the intent the row click sent.
        val opened = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertTrue(opened.action == android.content.Intent.ACTION_VIEW && opened.dataString == "https://github.com/ann")
    }

    @Test
    fun aSignedInAccountsMembershipShowsAboveTheLists() {
        // The backend is started before the try so the finally block stops it even when an
        // assertion fails.
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            // The backend stand-in grants no membership unless the test's own call sets its answer.
            backend.rpcAnswers["get_membership_overview"] = """{"tier":"SUPPORTER"}"""
            // The third part of startWithBackend's result holds the auth manager provider; the
            // cast gives access to authState and signIn.
            val auth = startWithBackend(backend.baseUrl, SupportersViewModel::class).third.authManagerProvider.get() as AuthManager
            openSettingsTab()
            assertTrue(ComposeScreen.click("About"))
            waitFor { ComposeScreen.findClickable("Supporters and contributors") != null }
            assertTrue(ComposeScreen.click("Supporters and contributors"))
            waitFor { ComposeScreen.findClickable("Sponsors") != null }
            // Waiting for SignedOut ensures the missing thank-you below reflects a settled
            // signed-out state, not one still loading; the wait is capped at 30 s.
            runBlocking { withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } } }
            assertFalse("Supporter membership thank you" in ComposeScreen.texts())
            // Signing in through the app's own AuthManager must make the page show the membership
            // without any click.
            runBlocking { assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess) }
            waitFor { "Supporter membership thank you" in ComposeScreen.texts() }
            assertTrue("Supporter membership tier supporter" in ComposeScreen.texts())
            // A changed membership shows once the page refreshes it.
            backend.rpcAnswers["get_membership_overview"] = """{"tier":"SUPPORTER_PLUS"}"""
            // The refresh action fetches the overview again, now reading the changed answer.
            assertTrue(ComposeScreen.click("Supporter membership refresh"))
            waitFor { "Supporter membership tier supporter plus" in ComposeScreen.texts() }
        } finally {
            backend.stop()
        }
    }
}
