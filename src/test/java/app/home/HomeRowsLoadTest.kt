package app.home

import addonserver.LocalAddonServer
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
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.stableKey
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.getNextUpSnapshot
import kotlinx.coroutines.runBlocking
import java.time.Duration
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONObject
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.TmdbApi
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import retrofit2.Retrofit
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import testutil.appNavController
import testutil.openHome
import testutil.waitFor
import testutil.waitForTimed

/** A day ago: progress inside the Continue Watching days cap. */
private val RECENT = System.currentTimeMillis() - 86_400_000

@RunWith(RobolectricTestRunner::class)
class HomeRowsLoadTest {
    // An addon with a movie catalog of more than one page (the server pages by 100), a series
    // catalog (its one show not yet released, the only title with a poster), a search-only catalog and a catalog with no items.
    private val movies = (1..101).joinToString(",") { """{"type": "movie", "id": "tt$it", "name": "Movie $it", "catalogs": ["top"]}""" }
    private val input = """{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie", "series"], "resources": ["catalog", "stream"],
            "catalogs": [
                {"type": "movie", "id": "top", "name": "Top Movies", "extra": [{"name": "skip"}]},
                {"type": "movie", "id": "find", "name": "Search", "extra": [{"name": "search", "isRequired": true}]},
                {"type": "channel", "id": "empty", "name": "Empty"},
                {"type": "series", "id": "shows", "name": "Top Series"}]},
        "metas": [
            $movies,
            {"type": "series", "id": "tt0", "name": "Show 0", "releaseInfo": "2099", "poster": "http://localhost/show0.jpg"}
        ]}"""
    private val server = LocalAddonServer(JSONObject(input), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    /** Composes the home screen in [activity]: a catalog's see-all lands in [seeAll], the other handlers do nothing. */
    private fun showHome(activity: MainActivity, seeAll: MutableList<List<String>> = ArrayList()) = activity.setContent {
        renderHomeScreen(
            onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
            onSettingsClick = { catalogId, addonId, type -> seeAll += listOf(catalogId, addonId, type) }, onLoadMore = { _, _ -> },
        )
    }

    @Test
    fun theRowsComeFromTheInstalledAddonsCatalogsAndLoadMoreAppendsAPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        showHome(activity)
        // No addon installed: the screen says so instead of loading.
        val noAddons = activity.getString(R.string.home_no_addons)
        waitForTimed { noAddons in ComposeScreen.texts() }

        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        // Both rows loaded, no request left: the rows are published only after PollLoop's wait on the looper's clock.
        waitFor { synchronized(viewModel.lock) { viewModel.rowCache.values.count { it.items.isNotEmpty() } == 2 } && viewModel.activeRequests == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.uiState.value.catalogRows.isEmpty())
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 100" in ComposeScreen.texts() }
        // The rows keep the addon's order; a search-only catalog and an empty one show no row.
        assertEquals(listOf("Top Movies", "Top Series"), viewModel.uiState.value.catalogRows.map { it.catalogName })
        assertFalse("Movie 101" in ComposeScreen.texts())

        val movies = viewModel.uiState.value.catalogRows.first()
        assertTrue(movies.hasMore)
        // Focus within the row's last four posters asks for its next page.
        assertTrue(ComposeScreen.focus("Movie 97"))
        waitForTimed { "Movie 101" in ComposeScreen.texts() }
        assertEquals((1..101).map { "tt$it" }, viewModel.uiState.value.catalogRows.first().items.map { it.id })
        assertTrue(viewModel.pendingRowsState.value.isEmpty())
    }

    @Test
    fun aMediaServersLibraryIsARowOfItsTitles() {
        val media = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.requestUrl!!.encodedPath != "/Items") MockResponse().setResponseCode(404)
                    else MockResponse().setBody("""{"Items":[{"Id":"m:1","Name":"The Matrix","ProductionYear":1999}],"TotalRecordCount":1}""")
            }
            start()
        }
        try {
            val app = RuntimeEnvironment.getApplication()
            val profiles = ((app as SysalinApplication).b() as ServiceComponent).profileManagerProvider.get() as ProfileManager
            val connection = ServerConnection("c1", "jellyfin", "Home", media.url("/").toString(), "r1", "u1", "user", "ref1",
                listOf(ServerLibrary("lib1", "Films", ServerMediaKind.MOVIE)))
            app.getSharedPreferences("media_servers", 0).edit().putString("servers:${profiles.activeProfileId.value}",
                Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "secret")))).commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<HomeViewModel>(activity)
            showHome(activity)
            // No addon is installed: the server's library is the home's one row.
            waitForTimed { "The Matrix" in ComposeScreen.texts() }
            assertEquals(listOf("server.c1" to "Films"), viewModel.uiState.value.catalogRows.map { it.addonBaseUrl to it.catalogName })
        } finally {
            media.shutdown()
        }
    }

    @Test
    fun aRowsPosterShowsItsImageElseTheTitlesLetterAvatar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        showHome(activity)
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 1" in ComposeScreen.texts() }
        // No poster: the card shows the title's first letter in place of an image.
        val noPoster = ComposeScreen.findClickable("Movie 1")!!
        assertTrue("M" in noPoster.texts())
        assertTrue(noPoster.flatten().none { it.kind == "AsyncImage" })
        val withPoster = ComposeScreen.findClickable("Show 0")!!
        assertTrue(withPoster.flatten().any { it.kind == "AsyncImage" })
        assertFalse("S" in withPoster.texts())
    }

    @Test
    fun aClassicRowWithMorePagesEndsInItsSeeAllTile() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.layoutPreferenceDataStore.setLayout(com.sysalin.tv.domain.model.HomeLayout.CLASSIC)
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
        }
        // Home as the app's home route composes it (ComposableRouteContent).
        val nav = appNavController()
        val home = nav.currentBackStackEntry!!
        activity.setContent { app.navigation.ComposableRouteContent(nav, stream.badge.PlaybackAvailability(), activity).invoke(AnimatedContentScopeInstance, home, currentComposer, 0) }
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 24" in ComposeScreen.texts() }
        // Only the movie row has more than it shows, so only it ends in the tile; it opens the catalog's see-all route (DetailClickAction 14).
        val tile = activity.getString(R.string.action_see_all)
        assertEquals(1, ComposeScreen.texts().count { it == tile })
        assertTrue(ComposeScreen.click(tile))
        val seeAll = nav.currentBackStackEntry!!.arguments!!
        assertEquals(listOf("top", "org.local", "movie"), listOf("catalogId", "addonId", "type").map { seeAll.getString(it) })
        // A poster opens its detail route from the row's addon (DetailClickAction 13).
        assertTrue(ComposeScreen.click("Movie 3"))
        val detail = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt3", detail.getString("itemId"))
        assertEquals(server.baseUrl, java.net.URLDecoder.decode(detail.getString("addonBaseUrl"), "UTF-8"))
    }

    @Test
    fun theGridLayoutHeadsEachCatalogOpensItsSeeAllAndPutsTheFocusBackOnTheSavedPoster() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.layoutPreferenceDataStore.setLayout(com.sysalin.tv.domain.model.HomeLayout.GRID)
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
        }
        val seeAll = ArrayList<List<String>>()
        showHome(activity, seeAll)
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 8" in ComposeScreen.texts() }
        // Each catalog's header is a button over its posters; it opens the catalog's see-all, and there is no see-all tile.
        assertTrue(activity.getString(R.string.action_see_all) !in ComposeScreen.texts())
        assertTrue(ComposeScreen.click("Top Movies"))
        assertEquals(listOf(listOf("top", "org.local", "movie")), seeAll)

        // A focused poster is saved; home shown again (back from details) puts the focus back on it.
        assertTrue(ComposeScreen.focus("Movie 8"))
        val key = viewModel.uiState.value.catalogRows.first().stableKey()
        waitFor { viewModel.gridFocusState.value == CatalogFocusState(key, 7) }
        ComposeScreen.clearFocus()
        showHome(activity, seeAll)
        waitFor { ComposeScreen.focused?.texts()?.contains("Movie 8") == true }
    }

    @Test
    fun theRowsFollowTheStoredOrderAndLeaveOutHiddenRowsAndUnreleasedTitles() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        val store = viewModel.layoutPreferenceDataStore
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        showHome(activity)
        waitForTimed { viewModel.uiState.value.catalogRows.size == 2 }
        // Hiding titles not yet released (the layout setting) leaves out the series row's one show, so the row.
        runBlocking { viewModel.catalogPrefKeys!!.setHideUnreleasedContent(true) }
        waitForTimed { viewModel.uiState.value.catalogRows.map { it.catalogName } == listOf("Top Movies") }
        runBlocking { viewModel.catalogPrefKeys!!.setHideUnreleasedContent(false) }
        waitForTimed { viewModel.uiState.value.catalogRows.size == 2 }
        // The order catalog_order saves puts series first; hiding the series row leaves movies.
        runBlocking { suspendCoroutineUninterceptedOrReturn { store.save(listOf("org.local_series_shows", "org.local_movie_top"), it) } }
        waitForTimed { viewModel.uiState.value.catalogRows.map { it.catalogName } == listOf("Top Series", "Top Movies") }
        runBlocking { store.setCatalogDisabled("org.local_series_shows", true) }
        waitForTimed { viewModel.uiState.value.catalogRows.map { it.catalogName } == listOf("Top Movies") }
        waitForTimed { "Top Series" !in ComposeScreen.texts() }
    }

    @Test
    fun theCollectionsShowAsRowsUnlessHidden() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.collectionsDataStore.saveCollections(listOf(
                Collection("c1", "Evenings", folders = listOf(CollectionFolder("f1", "Classics"))),
            ))
        }
        showHome(activity)
        // The collections are read once they settle (300 ms of the looper's clock).
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            "Evenings" in ComposeScreen.texts() && "Classics" in ComposeScreen.texts()
        }
        // The folder's card has no cover or emoji: it shows the title's initials above the title.
        assertTrue("CL" in ComposeScreen.texts())
        runBlocking { viewModel.layoutPreferenceDataStore.setCatalogDisabled("collection_c1", true) }
        waitForTimed { "Evenings" !in ComposeScreen.texts() }
        waitForTimed { "Top Movies" in ComposeScreen.texts() }
    }

    @Test
    fun backFromAFolderPutsTheFocusBackOnItsCard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.collectionsDataStore.saveCollections(listOf(
                Collection("c1", "Evenings", folders = listOf(CollectionFolder("f1", "Classics"), CollectionFolder("f2", "Westerns"))),
            ))
        }
        openHome()
        waitForTimed { "Westerns" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("Westerns"))
        waitFor { viewModel.focusState.value == CatalogFocusState("collection_c1", 1) }
        assertTrue(ComposeScreen.click("Westerns"))
        waitForTimed { "Top Movies" !in ComposeScreen.texts() }
        // The folder's page holds no focus of home's; back on home, the first commit's FolderPrefetch focuses the saved
        // folder's card two frames after its row shows.
        ComposeScreen.clearFocus()
        assertTrue(ComposeScreen.pressBack())
        waitForTimed { ComposeScreen.focused?.texts()?.contains("Westerns") == true }
    }

    @Test
    fun continueWatchingShowsTitlesWatchedPartWayLastWatchedFirst() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt5", "movie", "Half Seen", videoId = "tt5", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 1_000),
                WatchProgress("tt6", "movie", "Seen To The End", videoId = "tt6", position = 5_990_000, duration = 6_000_000, lastWatched = RECENT + 3_000),
                // Last watched before the days cap (60 days unless set): left out.
                WatchProgress("tt5907", "movie", "Long Ago", videoId = "tt5907", position = 600_000, duration = 6_000_000, lastWatched = 1_000),
                WatchProgress("tt0", "series", "Show 0", videoId = "tt0:1:2", season = 1, episode = 2, position = 60_000, duration = 2_400_000, lastWatched = RECENT + 2_000),
            ))
        }
        // Through the shell: Home selected again comes from its sidebar.
        openHome()
        waitForTimed { "Half Seen" in ComposeScreen.texts() }
        assertEquals(listOf("Show 0", "Half Seen"), viewModel.uiState.value.continueWatchingItems.map { (it as InProgressItem).progress.name })
        assertFalse("Seen To The End" in ComposeScreen.texts())
        assertFalse("Long Ago" in ComposeScreen.texts())
        // Home selected again from the sidebar (which forgets the saved focus) takes the row back to its first card.
        assertTrue(ComposeScreen.focus("Half Seen"))
        waitFor { viewModel.focusState.value.focusedItemIndex == 1 }
        // With the focus out of the feed, back opens the sidebar.
        ComposeScreen.clearFocus()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ComposeScreen.pressBack())
        waitFor { "Library" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Home"))
        waitFor { ComposeScreen.focused?.texts()?.contains("Show 0") == true }
        // The row goes when it is turned off.
        runBlocking { viewModel.layoutPreferenceDataStore.setContinueWatchingEnabled(false) }
        waitForTimed { "Half Seen" !in ComposeScreen.texts() }
    }

    @Test
    fun homeSelectedAgainTakesTheFocusedCatalogRowBackToItsFirstPoster() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        openHome()
        waitForTimed { "Movie 100" in ComposeScreen.texts() }
        val key = viewModel.uiState.value.catalogRows.first().stableKey()
        assertTrue(ComposeScreen.focus("Movie 100"))
        waitFor { viewModel.catalogRowFocusedIndices[key] == 99 }
        shadowOf(Looper.getMainLooper()).idle()
        // Back first takes the row back to its first poster (SectionLoadAction mode 1), the sidebar still shut; then it opens
        // the sidebar. Home selected again from it: the focused row's first poster takes the focus.
        assertTrue(ComposeScreen.pressBack())
        waitFor { ComposeScreen.focused?.texts()?.contains("Movie 1") == true }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("Library" in ComposeScreen.texts())
        assertTrue(ComposeScreen.pressBack())
        waitFor { "Library" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Home"))
        waitFor { ComposeScreen.focused?.texts()?.contains("Movie 1") == true }
        assertEquals(0, viewModel.catalogRowFocusedIndices[key])
    }

    @Test
    fun aSeriesWatchedToTheEndOfAnEpisodeOffersItsNextWatchableEpisode() {
        fun episode(id: String, season: Int, number: Int, released: String) =
            """{"id": "$id:$season:$number", "title": "Episode $season.$number", "season": $season, "episode": $number, "released": "$released"}"""
        val shows = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.shows", "name": "Shows", "version": "1.0.0", "types": ["series"], "resources": ["catalog", "meta"],
                "catalogs": [{"type": "series", "id": "all", "name": "All Shows"}]},
            "metas": [
                {"type": "series", "id": "tt76", "name": "Filler", "catalogs": ["all"]},
                {"type": "series", "id": "tt77", "name": "Next Show", "catalogs": ["none"], "videos": [${episode("tt77", 1, 1, "2020-01-01")}, ${episode("tt77", 1, 2, "2020-01-08")},
                    ${episode("tt77", 1, 3, "2020-01-15")}]},
                {"type": "series", "id": "tt78", "name": "Waiting Show", "catalogs": ["none"], "videos": [${episode("tt78", 1, 1, "2020-01-01")}, ${episode("tt78", 1, 2, "2099-01-01")}]}
            ]}"""), "localhost").apply { start() }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<HomeViewModel>(activity)
            runBlocking {
                viewModel.addonRepository!!.syncAddon(shows.baseUrl + "/manifest.json")
                viewModel.watchProgressRepository.saveAll(listOf(
                    WatchProgress("tt77", "series", "Next Show", videoId = "tt77:1:2", season = 1, episode = 2, position = 2_390_000, duration = 2_400_000, lastWatched = RECENT),
                    // Its next episode has not aired: no next-up, and the finished one leaves the row.
                    WatchProgress("tt78", "series", "Waiting Show", videoId = "tt78:1:1", season = 1, episode = 1, position = 2_390_000, duration = 2_400_000, lastWatched = RECENT + 1_000),
                ))
            }
            showHome(activity)
            waitForTimed { "Next Show" in ComposeScreen.texts() }
            val next = viewModel.uiState.value.continueWatchingItems.single() as NextUpEntry
            assertEquals(listOf("tt77:1:3", "1", "2"), listOf(next.info.videoId, "${next.info.seedSeason}", "${next.info.seedEpisode}"))
            assertFalse("Waiting Show" in ComposeScreen.texts())
            // The next-up entry is kept in the profile's enrichment cache for the next start (NextUpCacheWriter).
            waitFor { runBlocking { viewModel.cwEnrichmentCache.getNextUpSnapshot() }.any { it.videoId == "tt77:1:3" } }
            // Removed from the row, the next-up entry stays dismissed.
            viewModel.onEvent(OnRemoveContinueWatching("tt77", 1, 3, true))
            waitForTimed { viewModel.uiState.value.continueWatchingItems.isEmpty() }
        } finally {
            shows.stop()
        }
    }

    /**
     * Shows home with TMDB on, served here (in place of its host) with [answers] by path, over an addon whose
     * series tt77 has two episodes, the first watched to the end (the second's date [released], none when null),
     * under the Continue Watching [sortMode]; returns the view model once [shown] is on screen.
     */
    private fun showNextUpWithTmdb(
        answers: Map<String, String>, shown: String, released: String? = "2020-01-08",
        sortMode: ContinueWatchingSortMode = ContinueWatchingSortMode.DEFAULT,
    ): HomeViewModel {
        val shows = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.shows", "name": "Shows", "version": "1.0.0", "types": ["series"], "resources": ["catalog", "meta"],
                "catalogs": [{"type": "series", "id": "all", "name": "All Shows"}]},
            "metas": [{"type": "series", "id": "tt77", "name": "Next Show", "catalogs": ["all"], "videos": [
                {"id": "tt77:1:1", "title": "Episode 1.1", "season": 1, "episode": 1, "released": "2020-01-01"},
                {"id": "tt77:1:2", "title": "Episode 1.2", "season": 1, "episode": 2${released?.let { ", \"released\": \"$it\"" } ?: ""}}]}]}"""), "localhost").apply { start() }
        val tmdb = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val answer = answers[exchange.requestURI.path]
                val body = (answer ?: """{"status_message":"not found"}""").toByteArray()
                exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<HomeViewModel>(activity)
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${tmdb.address.port}/3/")
                .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(TmdbApi::class.java)
            viewModel.tmdbService = TmdbService(api)
            viewModel.tmdbMetadataService = TmdbMetadataService(api)
            runBlocking {
                viewModel.tmdbSettingsDataStore.setEnabled(true)
                viewModel.layoutPreferenceDataStore.setContinueWatchingSortMode(sortMode)
                viewModel.addonRepository!!.syncAddon(shows.baseUrl + "/manifest.json")
                viewModel.watchProgressRepository.saveAll(listOf(
                    WatchProgress("tt77", "series", "Next Show", videoId = "tt77:1:1", season = 1, episode = 1, position = 2_390_000, duration = 2_400_000, lastWatched = RECENT),
                ))
            }
            showHome(activity)
            waitForTimed { ComposeScreen.texts().any { shown in it } }
            return viewModel
        } finally {
            tmdb.stop(0)
            shows.stop()
        }
    }

    @Test
    fun withTmdbsContinueWatchingEnrichmentOnANextUpCardTakesTmdbsEpisodeTitle() {
        // The show is TMDB show 77, whose second episode has its own title there.
        val viewModel = showNextUpWithTmdb(mapOf("/3/find/tt77" to """{"tv_results":[{"id":77}]}""",
            "/3/tv/77/season/1" to """{"episodes":[{"episode_number":2,"name":"The TMDB Title","air_date":"2020-01-08"}]}"""), "The TMDB Title")
        // The next-up card of episode 2 shows TMDB's title for it, not the addon's (ContinueWatchingEnricher).
        val next = viewModel.uiState.value.continueWatchingItems.single() as NextUpEntry
        assertEquals(listOf("tt77:1:2", "The TMDB Title"), listOf(next.info.videoId, next.info.episodeTitle))
        assertFalse(ComposeScreen.texts().any { "Episode 1.2" in it })
    }

    @Test
    fun theSplitSortModeSetsANextEpisodeNotYetAiredApartInTheUpcomingRow() {
        // The addon gives episode 2 no date; TMDB's is to come.
        val viewModel = showNextUpWithTmdb(mapOf("/3/find/tt77" to """{"tv_results":[{"id":77}]}""",
            "/3/tv/77/season/1" to """{"episodes":[{"episode_number":2,"name":"Soon","air_date":"2099-01-08"}]}"""),
            "Upcoming section title", released = null, sortMode = ContinueWatchingSortMode.SPLIT_UPCOMING)
        // The sort mode reached the view model (SortModeCollector), and the entry left the Continue Watching row.
        assertEquals(ContinueWatchingSortMode.SPLIT_UPCOMING, viewModel.sortMode)
        assertTrue(viewModel.uiState.value.continueWatchingItems.isEmpty())
        assertEquals("tt77:1:2", (viewModel.uiState.value.nextUp.single() as NextUpEntry).info.videoId)
        assertFalse(ComposeScreen.texts().contains("Continue Watching"))
    }

    @Test
    fun aTmdbThatKnowsNothingOfTheShowLeavesTheNextUpCardItsAddonsEpisode() {
        // Every TMDB lookup fails (404): the enrichment keeps the meta's episode, and the entry still shows.
        val viewModel = showNextUpWithTmdb(emptyMap(), "Episode 1.2")
        val next = viewModel.uiState.value.continueWatchingItems.single() as NextUpEntry
        assertEquals(listOf("tt77:1:2", "Episode 1.2"), listOf(next.info.videoId, next.info.episodeTitle))
    }

    @Test
    fun continueWatchingPostersFollowTheCustomPosterPatternWhileItsScreensIncludeTheRow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        val store = viewModel.layoutPreferenceDataStore
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt7702", "movie", "Patterned", poster = "https://img.test/own.jpg", videoId = "tt7702", position = 600_000, duration = 6_000_000, lastWatched = RECENT),
            ))
            // The pattern as the layout page's config server stores it; until screens are stored it applies on every one.
            store.dataStore.edit { it[store.posterApiPatternKey] = "https://posters.test/{type}/{imdb}.jpg" }
        }
        showHome(activity)
        waitForTimed { "Patterned" in ComposeScreen.texts() }
        fun rowPoster() = (viewModel.uiState.value.continueWatchingPosters?.continueWatchingItems?.singleOrNull() as? InProgressItem)?.progress?.poster
        waitFor { rowPoster() == "https://posters.test/movie/tt7702.jpg" }
        // The entry itself keeps the title's own poster (the launcher channel publishes it with its own scope).
        assertEquals("https://img.test/own.jpg", (viewModel.uiState.value.continueWatchingItems.single() as InProgressItem).progress.poster)
        // Screens without Continue Watching: the row shows the title's own poster again.
        runBlocking { store.dataStore.edit { it[store.catalogSourcesKey] = "home,details" } }
        waitFor { rowPoster() == "https://img.test/own.jpg" }
    }

    @Test
    fun aHeldCentreKeyOpensAContinueWatchingCardsOptionsWhichMarkWatchedRemoveAndOpenDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt5", "movie", "Half Seen", videoId = "tt5", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 1_000),
                WatchProgress("tt0", "series", "Show 0", videoId = "tt0:1:2", season = 1, episode = 2, position = 60_000, duration = 2_400_000, lastWatched = RECENT + 2_000),
            ))
        }
        val resumed = ArrayList<String>()
        val startedOver = ArrayList<String>()
        val opened = ArrayList<String>()
        activity.setContent {
            // Inside the nav graph's Screen, which tells the cards which titles an addon can stream.
            app.ui2.Screen {
                renderHomeScreen(
                    onNavigateToDetail = { id, type, _ -> opened += "$id/$type" },
                    onTitleClick = { resumed += (it as InProgressItem).progress.name },
                    onPosterClick = { startedOver += (it as InProgressItem).progress.name }, onLongPress = {},
                    onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
                )
            }
        }
        waitForTimed { "Half Seen" in ComposeScreen.texts() && "Top Series" in ComposeScreen.texts() }
        // A press resumes the title.
        assertTrue(ComposeScreen.click("Half Seen"))
        assertEquals(listOf("Half Seen"), resumed)

        // The confirm key held down (its first repeat) opens the card's options instead.
        fun holdCentreOn(title: String, key: Int = android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
            assertTrue(ComposeScreen.focus(title))
            assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, key, 1)))
        }
        val details = activity.getString(R.string.cw_action_details)
        // The series card is told apart from the series row's poster by its episode line.
        val episodeLine = activity.getString(R.string.season_episode_format, 1, 2)
        holdCentreOn(episodeLine)
        waitFor { details in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(details))
        assertEquals(listOf("tt0/series"), opened)
        waitFor { details !in ComposeScreen.texts() }

        // An addon streams the movie, so its options start it over (the numpad's Enter is a confirm key too).
        holdCentreOn("Half Seen", android.view.KeyEvent.KEYCODE_NUMPAD_ENTER)
        val startOver = activity.getString(R.string.cw_action_start_over)
        waitFor { startOver in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(startOver))
        assertEquals(listOf("Half Seen"), startedOver)
        waitFor { startOver !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Half Seen"))
        assertEquals(listOf("Half Seen"), resumed)

        // Mark watched stores the movie as watched to the end, so the row leaves it out.
        holdCentreOn("Half Seen")
        val markWatched = activity.getString(R.string.cw_action_mark_watched)
        waitFor { markWatched in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(markWatched))
        waitForTimed { "Half Seen" !in ComposeScreen.texts() }
        assertTrue(runBlocking { viewModel.watchProgressRepository.loadProgress("tt5", "tt5", null, null) }!!.isCompleted())

        // The press that follows a long press is the key's release: it is swallowed, not a resume.
        assertTrue(ComposeScreen.click(episodeLine))
        assertEquals(listOf("Half Seen"), resumed)

        // Remove drops the title's stored progress.
        holdCentreOn(episodeLine)
        val remove = activity.getString(R.string.cw_action_remove)
        waitFor { remove in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(remove))
        waitForTimed { episodeLine !in ComposeScreen.texts() }
        assertEquals(null, runBlocking { viewModel.watchProgressRepository.loadProgress("tt0", "tt0:1:2", 1, 2) })
    }

    @Test
    fun homeShownAgainPutsTheFocusBackOnTheSavedContinueWatchingCard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt5", "movie", "Half Seen", videoId = "tt5", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 1_000),
                WatchProgress("tt7", "movie", "Nearly Done", videoId = "tt7", position = 5_000_000, duration = 6_000_000, lastWatched = RECENT + 2_000),
            ))
        }
        showHome(activity)
        waitForTimed { "Half Seen" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("Half Seen"))
        waitFor { viewModel.focusState.value.focusedItemIndex == 1 }
        ComposeScreen.clearFocus()
        showHome(activity)
        waitForTimed { ComposeScreen.focused?.texts()?.contains("Half Seen") == true }
    }

    @Test
    fun removingTheLastContinueWatchingCardMovesTheFocusToTheCardBeforeIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt5", "movie", "Half Seen", videoId = "tt5", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 1_000),
                WatchProgress("tt7", "movie", "Nearly Done", videoId = "tt7", position = 5_000_000, duration = 6_000_000, lastWatched = RECENT + 2_000),
            ))
        }
        openHome()
        waitForTimed { "Half Seen" in ComposeScreen.texts() }
        // The held confirm key opens the last card's options; Remove takes the card away.
        assertTrue(ComposeScreen.focus("Half Seen"))
        assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 1)))
        val remove = activity.getString(R.string.cw_action_remove)
        waitFor { remove in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(remove))
        waitForTimed { "Half Seen" !in ComposeScreen.texts() }
        waitForTimed { ComposeScreen.focused?.texts()?.contains("Nearly Done") == true }
    }

    @Test
    fun aFailedLoadShowsItsErrorAndRetryLoadsTheRowsAgain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        // The addon's server goes away before home loads its catalogs.
        val port = server.listeningPort
        server.stop()
        showHome(activity)
        val retry = activity.getString(R.string.action_retry)
        waitForTimed { retry in ComposeScreen.texts() }
        assertTrue(viewModel.uiState.value.catalogRows.isEmpty() && viewModel.uiState.value.error != null)

        val back = LocalAddonServer(JSONObject(input), "localhost", port).apply { start() }
        try {
            assertTrue(ComposeScreen.click(retry))
            waitForTimed { "Show 0" in ComposeScreen.texts() }
            assertEquals(null, viewModel.uiState.value.error)
        } finally {
            back.stop()
        }
    }

    /** The addon's listing with a new movie first and one more show last. */
    private fun newTitles() = JSONObject(input.replace("\"metas\": [", "\"metas\": [{\"type\": \"movie\", \"id\": \"ttnew\", \"name\": \"Movie New\", \"catalogs\": [\"top\"]},"))
        .apply { getJSONArray("metas").put(JSONObject("""{"type": "series", "id": "tt00", "name": "Show 00"}""")) }

    @Test
    fun aResumeRefreshesTheLoadedRowsOnceFifteenMinutesHavePassed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        showHome(activity)
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 100" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("Movie 97"))
        waitForTimed { "Movie 101" in ComposeScreen.texts() }
        // The addon now lists one more show, and a new movie first.
        val port = server.listeningPort
        server.stop()
        val back = LocalAddonServer(newTitles(), "localhost", port).apply { start() }
        try {
            // A resume soon after the last load keeps the rows.
            viewModel.lastResumeRefreshAt = android.os.SystemClock.elapsedRealtime()
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertFalse("Show 00" in ComposeScreen.texts())
            // Fifteen minutes on, a resume loads them again.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(15))
            controller.pause().resume()
            waitForTimed { "Show 00" in ComposeScreen.texts() && "Movie New" in ComposeScreen.texts() }
            // The movie row's new head goes before the items shown, which keep the page loaded past the first.
            assertEquals(listOf("ttnew") + (1..101).map { "tt$it" }, viewModel.uiState.value.catalogRows.first().items.map { it.id })
        } finally {
            back.stop()
        }
    }

    @Test
    fun aResumeRefreshLeavesTheClassicLayoutsFocusedRowAsItIs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.layoutPreferenceDataStore.setLayout(com.sysalin.tv.domain.model.HomeLayout.CLASSIC)
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
        }
        showHome(activity)
        waitForTimed { "Show 0" in ComposeScreen.texts() && "Movie 2" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("Movie 2"))
        val shown = viewModel.uiState.value.catalogRows.first().items.map { it.id }
        val port = server.listeningPort
        server.stop()
        val back = LocalAddonServer(newTitles(), "localhost", port).apply { start() }
        try {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(15))
            controller.pause().resume()
            // The other row takes its change; the focused one keeps its items under the focus.
            waitForTimed { "Show 00" in ComposeScreen.texts() && viewModel.activeRequests == 0 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(shown, viewModel.uiState.value.catalogRows.first().items.map { it.id })
            assertFalse("Movie New" in ComposeScreen.texts())
        } finally {
            back.stop()
        }
    }

    @Test
    fun aFinishedAccountSyncLoadsTheRowsAgain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        showHome(activity)
        waitForTimed { "Show 0" in ComposeScreen.texts() }
        // The addon now lists one more show.
        val port = server.listeningPort
        server.stop()
        val more = JSONObject(input).apply { getJSONArray("metas").put(JSONObject("""{"type": "series", "id": "tt00", "name": "Show 00"}""")) }
        val back = LocalAddonServer(more, "localhost", port).apply { start() }
        try {
            // The account's sync (signed out, it has nothing to send) finishes: home loads its rows again.
            assertTrue(runBlocking { viewModel.startupSyncService.runStartupSync() })
            waitForTimed { "Show 00" in ComposeScreen.texts() }
        } finally {
            back.stop()
        }
    }

    @Test
    fun theModernLayoutShowsSeriesOnlyRowsWithNoPinnedHeroCatalog() {
        val series = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.shows", "name": "Shows", "version": "1.0.0", "types": ["series"], "resources": ["catalog"],
                "catalogs": [{"type": "series", "id": "shows", "name": "Top Series"}]},
            "metas": [{"type": "series", "id": "tt7", "name": "Show 7"}]}"""), "localhost").apply { start() }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<HomeViewModel>(activity)
            runBlocking { viewModel.addonRepository!!.syncAddon(series.baseUrl + "/manifest.json") }
            showHome(activity)
            // MODERN is the default layout; the hero takes movies only, so it has no featured item here.
            waitForTimed { "Top Series" in ComposeScreen.texts() }
            assertTrue(viewModel.uiState.value.featuredItems.isEmpty())
            assertTrue("Show 7" in ComposeScreen.texts())
        } finally {
            series.stop()
        }
    }
}
