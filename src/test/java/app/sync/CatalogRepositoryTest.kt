/*
 * Tests catalog fetching end to end against a local addon server that serves one movie catalog and
 * five metas, some of them a duplicate id, an empty id and a series. Each test takes its
 * repositories from the application's ServiceComponent, installs the addon by syncing its
 * manifest, then collects the catalog flow to the end with results(). It checks that the first
 * emission is the loading state and the last is a success or an error. The server starts when the
 * test instance is built and stops after each test. The last test renders the home screen and
 * waits for the addon's titles to show up there.
 */
package app.sync

import addonserver.LocalAddonServer
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.CatalogRow
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import app.home.renderHomeScreen
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitForTimed

@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryTest {
    /**
     * The catalog declares skip and genre extras. tt1 gives its directors as one comma-separated
     * string and has a trailer, tt2 gives its writer as an array, and the last three metas carry a
     * repeated id, an empty id and a non-movie type. The server starts at construction, so baseUrl
     * is usable in every test.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog", "meta"],
                     "catalogs": [{"type": "movie", "id": "top", "name": "Top", "extra": [{"name": "skip"}, {"name": "genre"}]}]},
        "metas": [
            {"type": "movie", "id": "tt1", "name": "First", "genres": ["Science Fiction"], "director": "A, B", "trailers": [{"source": "yt1", "type": "Trailer"}]},
            {"type": "movie", "id": "tt2", "name": "Second", "genres": ["Drama"], "writer": ["C"]},
            {"type": "movie", "id": "tt2", "name": "Second again"},
            {"type": "movie", "id": "", "name": "No id"},
            {"type": "series", "id": "tt3", "name": "Show"}
        ]}"""), "localhost").apply { start() }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.stop()

    /**
     * toList only returns once the flow completes, so a catalog flow that never ends fails here
     * after 30 seconds instead of hanging. The cast to a flow of AddonResult<CatalogRow> is
     * unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Flow<*>.results() = runBlocking { withTimeout(30_000) { (this@results as Flow<AddonResult<CatalogRow>>).toList() } }

    @Test
    fun anInstalledAddonsCatalogComesAsARow() = runBlocking {
        val addons = graph.addonRepositoryProvider.get() as AddonRepository
        addons.syncAddon(server.baseUrl + "/manifest.json")
        // Installation shows up in installedAddons asynchronously, so the test waits for the first
        // non-empty list; single() also asserts that exactly one addon is installed.
        val addon = withTimeout(30_000) { addons.installedAddons.first { it.isNotEmpty() }.single() }
        val catalogs = graph.service53.get() as CatalogRepository

        // The seventh argument is the skip offset, which is 0 here and 5 in the last call below.
        val results = catalogs.fetchCatalog(addon.baseUrl, addon.id, addon.name, "top", "Top", "movie", 0, 100, true).results()
        assertEquals(CatalogLoading, results.first())
        val row = (results.last() as CatalogSuccess).data
        // Metas without an id are dropped and a repeated id is kept once; the series is not in a movie catalog.
        assertEquals(listOf("tt1", "tt2"), row.items.map { it.id })
        // The single string "A, B" arrives split into two directors, while tt2's writer array is
        // kept as is.
        assertEquals(listOf("A", "B"), row.items[0].directors)
        assertEquals(listOf("C"), row.items[1].writers)
        assertEquals(listOf("yt1"), row.items[0].trailerYtIds)
        // Each item carries the base URL of the addon it came from.
        assertEquals(addon.baseUrl, row.items[0].apiBaseUrl)
        assertTrue(row.hasMore)
        // Only two items survive filtering, yet the expected cursor is 4 from a skip of 0, so the
        // cursor does not count the kept items.
        assertEquals(4, row.nextSkipCursor)

        // An extra argument travels as an encoded path segment; the next page starts after the last item.
        val genre = catalogs.buildCatalogFlow(addon.baseUrl, addon.id, addon.name, "top", "Top", "movie", 0, 100,
            mapOf("genre" to "Science Fiction"), true, app.poster.CatalogSourceType.HOME).results()
        // Of the two kept movies, only tt1 lists the Science Fiction genre, so the filtered page
        // holds tt1 alone.
        assertEquals(listOf("tt1"), (genre.last() as CatalogSuccess).data.items.map { it.id })
        val end = catalogs.fetchCatalog(addon.baseUrl, addon.id, addon.name, "top", "Top", "movie", 5, 100, true).results()
        val last = (end.last() as CatalogSuccess).data
        // Skipping 5 moves past every meta the server has, so no further page is reported and the
        // cursor stays at the requested offset of 5.
        assertFalse(last.hasMore)
        assertEquals(5, last.nextSkipCursor)
    }

    @Test
    fun failedRequestsGiveErrors() {
        // No addon is installed in this test; both calls pass their base URLs directly.
        val catalogs = graph.service53.get() as CatalogRepository
        // An unknown path: the addon answers 404.
        assertEquals(404, (catalogs.fetchCatalog(server.baseUrl + "/x", "org.local", "Local", "top", "Top", "movie", 0, 100, true)
            .results().last() as ErrorResult).code)
        // A media server that is not stored fails with the server's not-found message.
        val server = catalogs.fetchCatalog("server.none", "server.none", "None", "lib", "Lib", "movie", 0, 100, true).results().last()
        // For the unstored media server, the message is the app's own not-found string resource,
        // not text from any response.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.sysalin.tv.R.string.servers_failure_not_found), (server as ErrorResult).message)
    }

    @Test
    fun homeShowsTheRowOfAnInstalledAddon() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen replaces the activity's content, and every navigation and click callback
        // is a no-op because only the rendered text is checked.
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        // The addon is installed after the screen is already showing, so its row has to appear
        // through the screen's observation of installed addons.
        runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(server.baseUrl) }
        // The test polls the composed texts until the second movie's name shows, which means the
        // row has loaded.
        waitForTimed { "Second" in ComposeScreen.texts() }
        assertTrue("First" in ComposeScreen.texts() && "Top" in ComposeScreen.texts())
    }
}
