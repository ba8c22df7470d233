/*
 * These tests drive the catalog_see_all route under Robolectric on a real MainActivity, each
 * building its own nav graph with a ComposableRoute for that pattern. The first installs a
 * LocalAddonServer addon of 101 movies and waits for the home screen to list its row. It then
 * opens the route and checks paging, focus coming back after pause and resume, and that a click or
 * a long press reaches the detail destination with the row's addon base URL. The second stores a
 * media server connection for the active profile and serves the library from a MockWebServer. A
 * latch holds back the second page so the grid's trailing loading card can be counted.
 */
package ui.catalog2

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusableElement
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.home.HomeViewModel
import app.library.PosterOptionsViewModel
import app.home.renderHomeScreen
import app.navigation.ComposableRoute
import app.navigation.NavActionBuilder
import app.settings.AppUtils
import app.settings.UiUtils
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor
import testutil.waitForTimed
import app.di.ServiceComponent
import app.profile.ProfileManager
import app.sync5.ServerMediaKind
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import app.sync5.StoredServers
import com.sysalin.tv.SysalinApplication
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The catalog_see_all route shows a home row's whole catalog and pages on at its end. */
@RunWith(RobolectricTestRunner::class)
class CatalogSeeAllScreenTest {
    /**
     * LocalAddonServer pages catalogs by PAGE_SIZE 100, so the first request gives Movie 1 to
     * Movie 100 and a skip=100 request gives only Movie 101.
     */
    private val movies = (1..101).joinToString(",") { """{"type": "movie", "id": "tt$it", "name": "Movie $it"}""" }
    /**
     * The catalog lists "skip" among its extras, the extra the server pages by. Port 0 picks a
     * free port, and the server starts as the instance is built.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies", "extra": [{"name": "skip"}]}]},
        "metas": [$movies]}"""), "localhost").apply { start() }

    /**
     * JUnit builds a new instance for each test, so each test starts and stops its own server.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun showsAHomeRowsCatalogAndLoadsItsNextPage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val home = hiltViewModel<HomeViewModel>(activity)
        // The addon is installed by its manifest URL before the home screen is composed, so its
        // catalog can come in as a row.
        runBlocking { home.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        // Waits until the home state holds at least one row, which the detail checks below read
        // for the expected base URL.
        waitForTimed { home.uiState.value.catalogRows.isNotEmpty() }

        val nav = NavHostController(null)
        val route = ComposableRoute(nav, 10)
        // The same pattern serves as the start route and as the see-all destination, so the
        // navigate call below resolves to the route built above.
        val builder = NavGraphBuilder("catalog_see_all/{catalogId}/{addonId}/{type}?fromSearch={fromSearch}")
        AppUtils.addNavDestination(builder, "catalog_see_all/{catalogId}/{addonId}/{type}?fromSearch={fromSearch}",
            listOf(UiUtils.navArgument("catalogId", NavActionBuilder(5)), UiUtils.navArgument("addonId", NavActionBuilder(6)),
                UiUtils.navArgument("type", NavActionBuilder(7)), UiUtils.navArgument("fromSearch", NavActionBuilder(8))), route)
        // The detail destination has no arguments list and an empty body, so opening a poster only
        // changes the back stack, which the asserts read.
        AppUtils.addNavDestination(builder, "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}", null, { _: Any?, _: Any?, _: Any?, _: Any? -> })
        nav.graph = builder.build()
        // "top" and "org.local" are the catalog id and the addon id from the manifest above.
        nav.navigate("catalog_see_all/top/org.local/movie?fromSearch=false")
        val entry = nav.currentBackStackEntry!!
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        // Movie 100 is the last title of the first page.
        waitForTimed { "Top Movies" in ComposeScreen.texts() && "Movie 100" in ComposeScreen.texts() }
        // The grid's end is in view, so the next page comes in.
        waitForTimed { "Movie 101" in ComposeScreen.texts() }
        // The first title is still on screen and clickable once the second page has come in.
        assertTrue(ComposeScreen.findClickable("Movie 1") != null)
        // The poster focused last takes the focus again when the screen resumes.
        assertTrue(ComposeScreen.focus("Movie 42"))
        ComposeScreen.clearFocus()
        // Focus is cleared before the pause, so it can only come back to Movie 42 through the
        // screen's own restore on resume.
        controller.pause().resume()
        waitForTimed { ComposeScreen.focused?.texts()?.contains("Movie 42") == true }
        // A poster opens its details from the row's addon (CatalogClickAction kind 0).
        assertTrue(ComposeScreen.click("Movie 1"))
        val detail = nav.currentBackStackEntry!!
        assertEquals("detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}", detail.destination.route)
        // The base URL goes into the route encoded, so it is decoded before it is compared with
        // the row's.
        assertEquals(home.uiState.value.catalogRows.first { it.catalogId == "top" }.addonBaseUrl,
            java.net.URLDecoder.decode(detail.arguments!!.getString("addonBaseUrl"), "UTF-8"))
        // A long press opens the title's poster options (CatalogClickAction kind 1), whose Details opens it from the row's addon.
        assertTrue(ComposeScreen.longClick("Movie 1"))
        // The add-to-library option showing is the sign that the poster options dialog is open.
        waitFor { ComposeScreen.findClickable(activity.getString(com.sysalin.tv.R.string.home_poster_dialog_add_library)) != null }
        val options = hiltViewModel<PosterOptionsViewModel>(activity).controller
        // The options controller fills in the addon base URL after the dialog opens, so Details is
        // clicked only once it is set.
        waitFor { options.state.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.home_poster_dialog_details)))
        val optionsDetail = nav.currentBackStackEntry!!
        // Details pushes a new entry instead of reusing the one the click opened.
        assertTrue(optionsDetail !== detail)
        // The raw, still encoded arguments are compared, so both paths must encode the URL alike.
        assertEquals(detail.arguments!!.getString("addonBaseUrl"), optionsDetail.arguments!!.getString("addonBaseUrl"))
    }

    /** The see-all grid's loading cards: cells that take no focus. */
    private fun loadingCards() = ComposeScreen.nodes().count { n -> n.modifiers.any { it is FocusableElement && !it.enabled } }

    @Test
    fun showsAMediaServerLibraryFromItsServerAndLoadsItsNextPage() {
        // The latch keeps the second page from being answered until the test has counted the
        // loading card.
        val secondPage = CountDownLatch(1)
        val media = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // A first page of 50 of the library's 51 titles, then its last title from index 50.
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    // Any path but /Items gets a 404.
                    request.requestUrl!!.encodedPath != "/Items" -> MockResponse().setResponseCode(404)
                    // A StartIndex of 50 blocks the server's dispatch thread on the latch for at
                    // most 10 seconds, then answers with the 51st title.
                    request.requestUrl!!.queryParameter("StartIndex") == "50" ->
                        MockResponse().also { secondPage.await(10, TimeUnit.SECONDS) }.setBody("""{"Items":[{"Id":"m:51","Name":"Last Film","ProductionYear":2001}]}""")
                    else -> MockResponse().setBody("""{"Items":[{"Id":"m:1","Name":"The Matrix","ProductionYear":1999}""" +
                        (2..50).joinToString("") { """,{"Id":"m:$it","Name":"Film $it"}""" } + "],\"TotalRecordCount\":51}")
                }
            }
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The servers are stored under the active profile's id, so the app's own
            // ProfileManager is taken from its component.
            val profiles = ((RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent).profileManagerProvider.get() as ProfileManager
            val connection = ServerConnection("c1", "jellyfin", "Home", media.url("/").toString(), "r1", "u1", "user", "ref1",
                listOf(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE)))
            // commit writes synchronously, so the connection and its "ref1" secret are in the
            // preferences before the route is composed.
            activity.getSharedPreferences("media_servers", 0).edit().putString("servers:${profiles.activeProfileId.value}",
                Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "secret")))).commit()
            val nav = NavHostController(null)
            val route = ComposableRoute(nav, 10)
            val builder = NavGraphBuilder("catalog_see_all/{catalogId}/{addonId}/{type}?fromSearch={fromSearch}")
            AppUtils.addNavDestination(builder, "catalog_see_all/{catalogId}/{addonId}/{type}?fromSearch={fromSearch}",
                listOf(UiUtils.navArgument("catalogId", NavActionBuilder(5)), UiUtils.navArgument("addonId", NavActionBuilder(6)),
                    UiUtils.navArgument("type", NavActionBuilder(7)), UiUtils.navArgument("fromSearch", NavActionBuilder(8))), route)
            nav.graph = builder.build()
            // "lib1" is the library id and "server.c1" joins "server." to the connection id c1.
            nav.navigate("catalog_see_all/lib1/server.c1/movie?fromSearch=false")
            activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
            // "Movies" is the library's name, shown as the grid's title.
            waitFor { "The Matrix" in ComposeScreen.texts() && "Movies" in ComposeScreen.texts() }
            // The grid's end is in view, so the server's next page is asked for: the grid ends in a loading card until it comes in.
            waitFor { loadingCards() == 1 }
            secondPage.countDown()
            waitFor { "Last Film" in ComposeScreen.texts() }
            // Once the last title is in, the loading card is gone.
            assertEquals(0, loadingCards())
        } finally {
            // Counting down again in finally frees the dispatch thread if a wait failed; counting
            // down a latch already at zero does nothing.
            secondPage.countDown()
            media.shutdown()
        }
    }
}
