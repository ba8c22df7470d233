/*
 * Tests how media-server copies of a title join the addon streams. A MockWebServer acts as the
 * media server and answers 401 unless one of its auth headers carries the secret. It finds item m1
 * by its provider ids. For m1's PlaybackInfo it opens a session on POST and lists a source on GET,
 * and it answers that GET with 500 once failPlayback is set. storeServer() writes the connection
 * for the active profile and refreshes CatalogRepository, so each test calls it after MainActivity
 * is built. Three routes are checked: the stream route, the player's sources menu and
 * StreamRepository's flow directly. LocalAddonServer supplies the addon streams.
 */
package app.sync5

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import addonserver.LocalAddonServer
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.fetch.CatalogSuccess
import app.navigation.ComposableRoute
import app.navigation.ContentRouteFactory
import app.profile.ProfileManager
import app.sync.StreamRepository
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.appNavController
import testutil.waitFor

/** The stream route lists, beside the addons' streams, the copies a media server holds of the title; a failing server drops only its own. */
@RunWith(RobolectricTestRunner::class)
class ServerStreamsTest {
    /**
     * The dispatcher reads this flag on MockWebServer's thread while the test thread sets it, so
     * it is marked volatile.
     */
    @Volatile private var failPlayback = false
    /** The bodies of the playback-session requests (POST PlaybackInfo) the server got. */
    private val sessionRequests = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Created when the test object is built and shut down in stop(), so each test gets its own
     * server and its own record of session requests.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Either header form is accepted, but only with the value secret, the secret that
                // storeServer() stores under ref1.
                if (request.getHeader("Authorization") != "MediaBrowser Token=\"secret\"" && request.getHeader("X-Emby-Token") != "secret") {
                    return MockResponse().setResponseCode(401)
                }
                // The dispatcher matches only the encoded path. /Items returns m1 with the same
                // Imdb id that the tests open or ask streams for.
                val body = when (request.requestUrl!!.encodedPath) {
                    "/Items" -> """{"Items":[{"Id":"m1","ProviderIds":{"Imdb":"tt0133093","Tmdb":"603"}}]}"""
                    "/Items/m1/PlaybackInfo" -> if (request.method == "POST") {
                        // The POST body is recorded on the dispatcher thread and read later on the
                        // test thread. The copy-on-write list makes that hand-off work.
                        sessionRequests.add(request.body.readUtf8())
                        """{"PlaySessionId":"p1","MediaSources":[{"Id":"src1","SupportsDirectPlay":false,"TranscodingUrl":"/videos/m1/master.m3u8?s=p1"}]}"""
                    } else if (failPlayback) return MockResponse().setResponseCode(500) else """{"MediaSources":[{"Id":"src1","Name":"Server 1080p","Container":"mkv","Size":42}]}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                // The three answer paths above either return early or leave their JSON in body.
                return MockResponse().setBody(body)
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The getter reads the application's component each time it is used and casts it to
     * ServiceComponent. The tests take the app's repositories and managers from its providers.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    /** Stores the mock server as the active profile's media server, with a movie library. */
    private fun storeServer(activity: MainActivity) {
        // The active profile's id picks the preferences key that the connection is stored under.
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        // The connection has one movie library, and ref1 points at the secret in the stored map.
        val connection = ServerConnection(
            "c1", "jellyfin", "Home Server", server.url("/").toString(), "r1", "u1", "user", "ref1",
            listOf(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE)),
        )
        // commit() is synchronous, so refresh() below reads the connection just written.
        activity.getSharedPreferences("media_servers", 0).edit()
            .putString("servers:$profileId", Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "secret"))))
            .commit()
        (graph.service17.get() as CatalogRepository).refresh()
    }

    /**
     * Checks that the server's copy of the title is listed on the stream route under the server's
     * name.
     */
    @Test
    fun aMediaServersCopyOfTheTitleShowsUnderTheServersName() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storeServer(activity)
        val nav = appNavController()
        // Builds the content route for the title whose Imdb id the mock server's /Items answer
        // carries.
        nav.navigate(ContentRouteFactory.buildRoute("tt0133093", "movie", "The Matrix"))
        val entry = nav.currentBackStackEntry!!
        // Composes the route with the entry just navigated to, in the same way that
        // showAccountRoute composes the account route.
        activity.setContent { ComposableRoute(nav, 15).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        // Server 1080p is the source Name from the GET PlaybackInfo answer, so this text appears
        // only after the server has been asked.
        waitFor { "Server 1080p" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.texts().any { "Home Server" in it })
    }

    /**
     * Checks that picking the server's stream on the stream route opens the player on the session
     * the server opened.
     */
    @Test
    fun aServersStreamPickedOnTheStreamRouteOpensThePlayerOnTheSessionItsServerOpens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storeServer(activity)
        val nav = appNavController()
        nav.navigate(ContentRouteFactory.buildRoute("tt0133093", "movie", "The Matrix"))
        val entry = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 15).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        waitFor { "Server 1080p" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Server 1080p"))
        // Waits until the click has navigated to a route that starts with player/.
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("player/") }
        // The player route plays the session's address, under which the player finds the session.
        val url = nav.currentBackStackEntry!!.arguments!!.getString("streamUrl")
        // The server's relative TranscodingUrl is resolved against its root. This gives the
        // address the player route is given.
        assertEquals(server.url("/videos/m1/master.m3u8?s=p1").toString(), url)
        // PlaybackManager keeps the session under the same URL that the player route carries.
        assertTrue((graph.service77.get() as PlaybackManager).hasSession(url))
        // single() also fails unless exactly one session was opened. The body is passed as the
        // failure message so that a mismatch shows it.
        assertTrue(sessionRequests.single(), sessionRequests.single().contains("\"MediaSourceId\":\"src1\""))
    }

    /**
     * Checks that picking the server's stream from the player's sources menu plays the session the
     * server opened for that source.
     */
    @Test
    fun aServersStreamPickedInThePlayerPlaysTheSessionItsServerOpensForThatSource() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storeServer(activity)
        val context = RuntimeEnvironment.getApplication()
        // The player starts on some other stream, so a later switch to the server's session can be
        // told apart by its URI.
        val entry = testutil.openPlayerRoute(activity,
            "player/${android.net.Uri.encode("http://localhost/other.mkv")}/Movie?contentId=tt0133093&contentType=movie&videoId=tt0133093&startFromBeginning=true")
        // Takes the PlayerViewModel2 kept in the player entry's ViewModelStore so the test can
        // read the ExoPlayer's current item.
        val viewModel = androidx.lifecycle.ViewModelProvider.create(entry.viewModelStore)[app.player.PlayerViewModel2::class]
        // This string is the label of the player's sources control, which opens the list of
        // sources.
        val sources = context.getString(com.sysalin.tv.R.string.cd_sources)
        waitFor { sources in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(sources))
        waitFor { "Server 1080p" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Server 1080p"))
        // The stream plays at the address of the session the server opened for the listed source.
        waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == server.url("/videos/m1/master.m3u8?s=p1").toString() }
        // As on the stream route, exactly one session request is made, and it names source src1.
        assertTrue(sessionRequests.single(), sessionRequests.single().contains("\"MediaSourceId\":\"src1\""))
    }

    /**
     * Checks that a server's own id is asked of that server alone. The addon also offers a stream
     * for this id, so the result's single Home Server group shows the addon was not asked.
     */
    @Test
    fun aServersOwnIdIsAskedOfItsServerAlone() {
        val addon = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"srv1:c1:m1": [{"name": "Local 720p", "url": "http://localhost/m.mkv"}]}}"""), "localhost").apply { start() }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Installs the addon from its manifest before the server is stored.
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(addon.baseUrl + "/manifest.json") }
            storeServer(activity)
            // toList() returns only when the flow completes, so the 30-second timeout also fails
            // the test if the flow never ends.
            val results = runBlocking { withTimeout(30_000) { (graph.service62.get() as StreamRepository).streams("movie", "srv1:c1:m1", null, null, false, null).toList() } }
            // The last emission holds the final list of groups.
            assertEquals(listOf("Home Server"), (results.last() as CatalogSuccess).data.map { it.addonName })
        } finally {
            addon.stop()
        }
    }

    /**
     * Checks that a failing server drops only its own group while the addon's streams remain and
     * the flow still ends.
     */
    @Test
    fun aFailingServerLeavesTheAddonsStreamsAndTheListEnds() {
        // This addon's stream is keyed by the title's Imdb id, so a streams query for that id
        // reaches the addon.
        val addon = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt0133093": [{"name": "Local 720p", "url": "http://localhost/m.mkv"}]}}"""), "localhost").apply { start() }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(addon.baseUrl + "/manifest.json") }
            storeServer(activity)
            // Setting the flag after storeServer() means the /Items search still succeeds. Only
            // the GET PlaybackInfo that lists sources gets a 500.
            failPlayback = true
            // The flow ends once every provider has answered; the server's failure drops only its group.
            val results = runBlocking { withTimeout(30_000) { (graph.service62.get() as StreamRepository).streams("movie", "tt0133093", null, null, false, null).toList() } }
            val groups = (results.last() as CatalogSuccess).data
            // Only the addon's group remains. The server's failure neither removes it nor stops
            // the flow from completing.
            assertEquals(listOf("Local"), groups.map { it.addonName })
        } finally {
            // The addon server is stopped in finally, so it stops even when an assertion fails.
            addon.stop()
        }
    }
}
