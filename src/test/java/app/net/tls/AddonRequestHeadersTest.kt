/*
 * Installs one addon from a MockWebServer through the app's repository. It then renders the stream
 * route for a movie, so the screen fetches streams from that addon. Every request is recorded in
 * arrival order. The test expects exactly the manifest and stream paths, each carrying the app's
 * User-Agent and the Accept-Language value from AppHelpers.
 */
package app.net.tls

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import app.async.AppHelpers
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import app.navigation.ContentRouteFactory
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.appNavController
import testutil.waitFor

/** Addon servers are told the app's name and version and the device's languages. */
@RunWith(RobolectricTestRunner::class)
class AddonRequestHeadersTest {
    /**
     * Copy-on-write because the dispatcher appends on the server thread while the test thread
     * iterates.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // Routed by encoded path alone; anything else gets a 404, and its path would still
                // show up in the recorded list.
                return when (request.requestUrl!!.encodedPath) {
                    "/manifest.json" -> MockResponse().setBody("""{"id":"org.local","name":"Local","version":"1.0.0","types":["movie"],"resources":["stream"],"catalogs":[]}""")
                    "/stream/movie/tt1.json" -> MockResponse().setBody("""{"streams":[{"name":"Local 1080p","url":"http://localhost/one.mkv"}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun theManifestAndStreamRequestsCarryTheAppsUserAgentAndLanguages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        // runBlocking makes the sync finish before the screen starts, so the manifest request is
        // recorded first.
        runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(server.url("/manifest.json").toString()) }
        val nav = appNavController()
        nav.navigate(ContentRouteFactory.buildRoute("tt1", "movie", "Movie One"))
        val entry = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 15).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        // The addon's stream name on screen shows the stream request was served before the checks
        // run.
        waitFor { "Local 1080p" in ComposeScreen.texts() }
        // An exact list, so a retried or extra request fails the test.
        assertEquals(listOf("/manifest.json", "/stream/movie/tt1.json"), requests.map { it.requestUrl!!.encodedPath })
        for (request in requests) {
            // The User-Agent must be the app's name and version exactly.
            assertEquals("Sysalin/1.1.1", request.getHeader("User-Agent"))
            assertEquals(AppHelpers.acceptLanguage, request.getHeader("Accept-Language"))
        }
    }
}
