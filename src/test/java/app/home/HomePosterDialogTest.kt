/*
 * Robolectric tests that drive the home screen in MainActivity against a local addon server with
 * one movie catalog, and a MockWebServer that answers for Trakt's API. The dispatcher records each
 * POST's path and body in posts and answers it with postCode. Its lists answer splices in
 * moreLists, so a test can change what the source returns partway through. Each test installs the
 * addon and composes home through showHome, long-presses a poster, then checks both the on-screen
 * texts and the view model's uiState. Both servers are stopped after each test.
 */
package app.home

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.sync.LibraryEntryOps.Companion.upsertEntry
import app.di.ServiceComponent
import app.library.toLibraryEntryInput
import app.profile.ProfileManager
import app.sync.LibraryRepository
import app.sync.LibrarySyncRepository
import app.sync.TraktAuthService
import app.tracking.TrackingProviderRegistry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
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
import retrofit2.Retrofit
import testutil.waitFor
import testutil.waitForTimed
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The poster dialog: with a list provider as the library's source, its library button opens the lists
 * sheet, which follows the source's lists, saves to them and closes on back; a movie stored as watched to the end offers to mark it unwatched.
 */
@RunWith(RobolectricTestRunner::class)
class HomePosterDialogTest {
    /**
     * Started when the instance is built, and JUnit builds a new instance for each test, so every
     * test gets a fresh server; stop shuts it down.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon61", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "picks61", "name": "Picks Row"}]},
        "metas": [{"type": "movie", "id": "tt6101", "name": "Gamma"}, {"type": "movie", "id": "tt6102", "name": "Delta"}]}"""), "localhost").apply { start() }
    /**
     * MockWebServer calls the dispatcher on its own threads while the test thread reads and clears
     * this list, so it has to be a concurrent list.
     */
    private val posts = CopyOnWriteArrayList<String>()
    /**
     * Volatile because the test writes it and the dispatcher thread reads it; the refused-save
     * step sets it to 500 and then back to 201.
     */
    @Volatile private var postCode = 201
    /**
     * JSON text appended after the Weekend entry of the lists answer; setting it adds a list that
     * now exists at the source.
     */
    @Volatile private var moreLists = ""
    /**
     * GETs get a 200 with a body picked by path, and any other path gets an empty object. The
     * watchlist rank and list items paths answer empty arrays, so the title starts out in no list.
     */
    private val trakt = MockWebServer().apply { dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // The body is read once here and stored as "path body", so the save check can split
            // the record at its first space.
            if (request.method == "POST") posts += "${request.path} ${request.body.readUtf8()}"
            return MockResponse().setResponseCode(if (request.method == "POST") postCode else 200).setBody(if (request.method == "POST") "{}" else when (request.path) {
                "/users/me/lists" -> """[{"name":"Weekend","ids":{"trakt":61,"slug":"weekend"}}$moreLists]"""
                "/users/me/watchlist/movies/rank", "/users/me/watchlist/shows/rank", "/users/me/lists/61/items", "/users/me/lists/62/items" -> "[]"
                else -> "{}"
            })
        }
    }; start() }

    /**
     * Runs after every test, so neither server's port outlives it.
     */
    @After
    fun stop() {
        server.stop()
        trakt.shutdown()
    }

    /**
     * Lazy, so the activity is built inside the running test and shared by everything that test
     * does.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** The home screen as its route composes it, once the addon is installed. */
    private fun showHome(viewModel: HomeViewModel) {
        // Blocks until the addon is installed, so the rows load from it as soon as home composes.
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        // Every navigation callback does nothing, so the only visible effects are the dialog, the
        // sheet and the view model's state.
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
    }

    @Test
    fun aListSourceOpensTheListsSheetAndSavesTheTitleToTheChosenList() {
        // The app's own graph supplies the real stores and services; only the Trakt provider is
        // rebuilt over the mock server.
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        // The library as the graph builds it, its Trakt provider answered by the local server.
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        // Replaced before showHome, so the home screen composed next reads the library through
        // this repository. Its registry holds just one provider, backed by the mock API.
        viewModel.libraryRepository = LibrarySyncRepository(RuntimeEnvironment.getApplication(), graph.service151.get() as com.sysalin.tv.data.local.LibraryMutationStore,
            graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore, graph.service150.get() as app.sync2.LibrarySyncService,
            graph.authManagerProvider.get() as app.auth.AuthManager, graph.service52.get() as app.data.sync.StreamSource,
            TrackingProviderRegistry(setOf(LibraryRepository(api, graph.service141.get() as TraktAuthService, RuntimeEnvironment.getApplication()))), graph.service9.get() as ProfileManager)
        // The token is stored before home shows; the wait below expects the library source mode to
        // become TRAKT.
        runBlocking { (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000)) }
        showHome(viewModel)
        // Waits for both the catalog row and the source mode, since the dialog's library button
        // depends on the mode.
        waitForTimed { "Gamma" in ComposeScreen.texts() && viewModel.uiState.value.librarySourceMode == LibrarySourceMode.TRAKT }

        // The dialog offers the lists; the sheet shows the source's lists with the title in none.
        assertTrue(ComposeScreen.longClick("Gamma"))
        // Read from resources so the test follows whatever text the locale gives.
        val manage = activity.getString(R.string.home_poster_dialog_manage_lists)
        waitFor { manage in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(manage))
        // Once listPickerPending clears, the lists fetch has finished; Weekend comes from the
        // mock's lists answer.
        waitFor { "Weekend" in ComposeScreen.texts() && !viewModel.uiState.value.listPickerPending }
        // The watchlist is offered next to the user's own lists.
        assertTrue("Watchlist" in ComposeScreen.texts())
        // A list made at the source meanwhile joins the open sheet once the library refreshes.
        moreLists = """,{"name":"Holiday","ids":{"trakt":62,"slug":"holiday"}}"""
        // The sync is run directly instead of waiting for a periodic refresh; the mock now also
        // returns Holiday.
        runBlocking { (viewModel.libraryRepository as LibrarySyncRepository).syncFromSource() }
        waitFor { "Holiday" in ComposeScreen.texts() }
        // Back closes the sheet and drops its lists; opened again, it reads the source's lists anew.
        assertTrue(ComposeScreen.pressBack())
        waitFor { !viewModel.uiState.value.showListPicker && "Holiday" !in ComposeScreen.texts() }
        // An empty libraryListTabs shows that closing the sheet dropped its lists, so opening it
        // again has to fetch them afresh.
        assertTrue(viewModel.uiState.value.libraryListTabs.isEmpty())
        assertTrue(ComposeScreen.longClick("Gamma"))
        waitFor { manage in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(manage))
        waitFor { "Holiday" in ComposeScreen.texts() && !viewModel.uiState.value.listPickerPending }

        // Choosing a list and saving adds the title to that list, and the sheet closes; a refused
        // save keeps the sheet open with the failure shown.
        assertTrue(ComposeScreen.click("Weekend"))
        val save = activity.getString(R.string.detail_lists_save)
        // Set before the click so that the save's POST is refused with a 500.
        postCode = 500
        assertTrue(ComposeScreen.click(save))
        // Both conditions must hold: the error is set and no save is still in flight. Only then is
        // the error's text expected on screen.
        waitFor { viewModel.uiState.value.listPickerError != null && !viewModel.uiState.value.listPickerPending }
        waitFor { viewModel.uiState.value.listPickerError!! in ComposeScreen.texts() }
        assertTrue(viewModel.uiState.value.showListPicker)
        // Cleared so that single() below sees only the successful save's POST, not the refused
        // one.
        posts.clear()
        postCode = 201
        assertTrue(ComposeScreen.click(save))
        waitFor { !viewModel.uiState.value.showListPicker }
        // single() fails if the save sent no POST or more than one.
        val post = posts.single()
        // 61 is Weekend's trakt id in the mock lists answer.
        assertTrue(post, post.startsWith("/users/me/lists/61/items "))
        // The posted body names Gamma by its imdb id under movies.
        assertEquals("tt6101", JSONObject(post.substringAfter(' ')).getJSONArray("movies").getJSONObject(0).getJSONObject("ids").getString("imdb"))
        // Membership is keyed by posterStatusKey of id and type, and it turns true once the save
        // succeeds.
        assertEquals(true, viewModel.uiState.value.libraryMembership[posterStatusKey("tt6101", "movie")])
    }

    @Test
    fun storedMarksShowOnThePostersAndAWatchedMovieOffersToMarkItUnwatched() {
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        val repo = viewModel.watchProgressRepository
        // Position equals duration (10 of 10), so Delta is stored as watched to the end.
        runBlocking { repo.saveProgress(repo.progressUpdates.value, WatchProgress(contentId = "tt6102", contentType = "movie", name = "Delta", videoId = "tt6102", position = 10L, duration = 10L, lastWatched = 1L), false) }
        showHome(viewModel)
        waitForTimed { "Delta" in ComposeScreen.texts() }
        // A movie watched to the end has the watched mark; a title put in the library gets the library mark.
        val gamma = viewModel.uiState.value.catalogRows.first().items.first { it.id == "tt6101" }
        // Gamma is taken from the first loaded row so the library entry matches the poster's own
        // data.
        runBlocking { viewModel.libraryRepository!!.upsertEntry(gamma.toLibraryEntryInput("local")) }
        // The mark is the text that directly follows the title's last occurrence in screen order.
        fun markAfter(name: String) = ComposeScreen.texts().let { it.getOrNull(it.lastIndexOf(name) + 1) }
        waitFor { markAfter("Delta") == "\u2713" && markAfter("Gamma") == "\u2605" }
        // The library mark also puts the poster's corner badge (drawn above the image) on the card.
        fun hasBadge(name: String) = ComposeScreen.findClickable(name)!!.flatten().any { NamedModifier("zIndex", listOf(2f)) in it.modifiers }
        assertTrue(hasBadge("Gamma") && !hasBadge("Delta"))
        // Delta's stored progress is complete, so its dialog offers to mark it unwatched.
        assertTrue(ComposeScreen.longClick("Delta"))
        val markUnwatched = activity.getString(R.string.home_poster_dialog_mark_unwatched)
        waitFor { markUnwatched in ComposeScreen.texts() }
    }

    @Test
    fun aSeriesMarkedWatchedStoresItsEpisodesAndTheWatchedSeriesSetMarksItsPosterAFailedSaveTakesTheMarkBack() {
        // A second addon that serves a meta resource: only Epsilon lists episodes, while Zeta and
        // Eta have none.
        val series = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "addon62", "name": "Shows", "version": "1.0.0", "types": ["series"], "resources": ["catalog", "meta"],
                "catalogs": [{"type": "series", "id": "shows62", "name": "Shows Row"}]},
            "metas": [{"type": "series", "id": "tt6201", "name": "Epsilon", "videos": [
                {"id": "tt6201:1:1", "title": "One", "season": 1, "episode": 1}, {"id": "tt6201:1:2", "title": "Two", "season": 1, "episode": 2}]},
                {"type": "series", "id": "tt6202", "name": "Zeta"}, {"type": "series", "id": "tt6203", "name": "Eta"}]}"""), "localhost").apply { start() }
        // The finally block stops this extra server even when an assertion fails.
        try {
            val viewModel = hiltViewModel<HomeViewModel>(activity)
            val holder = viewModel.posterActions!!.watchedSeriesStateHolder
            // A series the set already holds shows the watched mark.
            runBlocking { holder.setWatched(setOf("tt6202"), setOf("tt6202")) }
            runBlocking { viewModel.addonRepository!!.syncAddon(series.baseUrl + "/manifest.json") }
            showHome(viewModel)
            waitForTimed { "Epsilon" in ComposeScreen.texts() }
            fun markAfter(name: String) = ComposeScreen.texts().let { it.getOrNull(it.lastIndexOf(name) + 1) }
            waitFor { markAfter("Zeta") == "\u2713" }
            // Marked watched from its dialog, a series stores each episode watched and joins the set.
            assertTrue(ComposeScreen.longClick("Epsilon"))
            val markWatched = activity.getString(R.string.home_poster_dialog_mark_watched)
            waitFor { markWatched in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(markWatched))
            // An empty pendingWatchedKeys means the mark's save is no longer in flight.
            waitFor { "tt6201" in holder.watchedSeries.value && viewModel.uiState.value.pendingWatchedKeys.isEmpty() }
            val repo = viewModel.watchProgressRepository
            // The last episode, 1:2, loads at 100 percent, which shows every episode was stored.
            assertEquals(100f, runBlocking { repo.loadProgress("tt6201", "tt6201:1:2", 1, 2) }!!.progressPercent)
            // Marked unwatched, it leaves the set and its episodes' progress is dropped.
            waitFor { ComposeScreen.longClick("Epsilon") }
            val markUnwatched = activity.getString(R.string.home_poster_dialog_mark_unwatched)
            waitFor { markUnwatched in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(markUnwatched))
            waitFor { "tt6201" !in holder.watchedSeries.value && viewModel.uiState.value.pendingWatchedKeys.isEmpty() }
            // After unwatched, the episode's progress loads as null.
            assertEquals(null, runBlocking { repo.loadProgress("tt6201", "tt6201:1:2", 1, 2) })
            // A series without episodes stores nothing: its mark goes back.
            assertTrue(ComposeScreen.longClick("Eta"))
            waitFor { markWatched in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(markWatched))
            waitFor { viewModel.uiState.value.pendingWatchedKeys.isEmpty() }
            // Eta has no episodes, so nothing is stored and the mark is taken back from both
            // watchedKeys and the set.
            assertTrue(posterStatusKey("tt6203", "series") !in viewModel.uiState.value.watchedKeys && "tt6203" !in holder.watchedSeries.value)
        } finally {
            series.stop()
        }
    }
}
