/*
 * Drives the discover tab end to end against local addon servers. Each test starts MainActivity
 * through openDiscover, installs a manifest served by a LocalAddonServer through the catalog view
 * model's addon repository, then waits on the composed screen's texts and the view model's uiState
 * while clicking, long-pressing and changing preferences. Tests that need their own catalogs start
 * a separate server and stop it in a finally block, while the shared server built with each test
 * instance is stopped after every test. Navigation is checked through the nav controller's back
 * stack arguments, and library writes through the mutation store.
 */
package app.discover

import addonserver.LocalAddonServer
import app.data.sync.LibraryEntryOps.Companion.upsertEntry
import app.library.toLibraryEntryInput
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import app.navigation.TabRouteContent
import testutil.appNavController
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LibraryMutationStore
import app.di.ServiceComponent
import kotlinx.coroutines.flow.first
import org.robolectric.RuntimeEnvironment
import com.sysalin.tv.R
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
import util.contentTypeLabel

@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {

    /**
     * Serves one addon with two movie catalogs, "top" listed first, and two metas; Beta's 2099
     * release is what the unreleased-title switch hides. JUnit builds a new instance per test, so
     * each test gets a freshly started server.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}, {"type": "movie", "id": "new", "name": "New Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Alpha"}, {"type": "movie", "id": "tt2", "name": "Beta", "releaseInfo": "2099"}]}"""), "localhost").apply { start() }

    /**
     * Runs after each test, passing or failing, so the shared server never outlives its test.
     */
    @After
    fun stop() = server.stop()

    /**
     * Starts MainActivity, installs the addon at [manifestUrl] (none if null) through the discover tab's view model
     * (view model 17, from the graph) and composes the tab as TabRouteContent 0 calls it, or, given [nav], as that route body itself.
     */
    private fun openDiscover(
        manifestUrl: String? = server.baseUrl + "/manifest.json",
        nav: NavHostController? = null,
    ): Pair<MainActivity, CatalogViewModel> {
        // setup() takes the activity through creation up to resume, so its content can be replaced
        // below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<CatalogViewModel>(activity)
        // The install runs to completion before any content is set, so the screen composes with
        // the addon already known; null skips it, as the second screen of the last-picked-catalog
        // test does.
        if (manifestUrl != null) runBlocking { viewModel.installedAddonRepository.syncAddon(manifestUrl) }
        if (nav != null) {
            // The route is composed for whatever entry is on top of the controller when the screen
            // opens; an empty back stack would throw here.
            val entry = nav.currentBackStackEntry!!
            activity.setContent { TabRouteContent(false, nav, 0).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        } else {
            // Without a controller the detail callback does nothing, so these tests check state
            // and texts rather than navigation.
            activity.setContent { DiscoverScreen(highlightTitle = false, onNavigateToDetail = { _, _, _ -> }) }
        }
        return activity to viewModel
    }

    @Test
    fun showsTheSelectedCatalogsGridAndOpensDetails() {
        val nav = appNavController()
        val (activity, viewModel) = openDiscover(nav = nav)
        // The detail route the tab's poster opened: its title, type and addon.
        fun opened() = nav.currentBackStackEntry!!.arguments!!.let {
            "${it.getString("itemId")}/${it.getString("itemType")}/${java.net.URLDecoder.decode(it.getString("addonBaseUrl"), "UTF-8")}"
        }
        // Alpha appears only once the synced addon's catalog has loaded; Beta is then asserted
        // without a further wait.
        waitFor { "Alpha" in ComposeScreen.texts() }
        assertTrue("Beta" in ComposeScreen.texts())
        // Focus is put on the type filter before the click so the later check can tell whether the
        // filters still accept focus.
        assertTrue(ComposeScreen.focus(activity.getString(R.string.discover_filter_type)))
        assertTrue(ComposeScreen.click("Beta"))
        // The route carries the item id, its type and the URL-decoded base URL of the addon the
        // poster came from, here tt2, movie and the shared server.
        assertEquals("tt2/movie/${server.baseUrl}", opened())
        // Until the screen resumes from the opened title, its filters take no focus.
        waitFor { !ComposeScreen.focus(activity.getString(R.string.discover_filter_type)) }

        // A long press opens the poster options (LibraryMetaSyncer's target); Details opens the title from its catalog's addon and closes them.
        assertTrue(ComposeScreen.longClick("Alpha"))
        val details = activity.getString(R.string.home_poster_dialog_details)
        // Waiting on addonBaseUrl as well makes sure the dialog's state holds the poster's addon
        // before Details is pressed, so the opened route does not carry an empty URL.
        waitFor { details in ComposeScreen.texts() && viewModel.posterOptions.state.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(details))
        // Alpha is tt1, opened with the same addon as the grid click before.
        assertEquals("tt1/movie/${server.baseUrl}", opened())
        // The dialog has to close after Details, so the next long press opens it afresh.
        waitFor { details !in ComposeScreen.texts() }

        // Their library button stores the title with its catalog's addon, as home's poster dialog does (the first commit's
        // AddToLibraryAction hands the row's addon on).
        assertTrue(ComposeScreen.longClick("Alpha"))
        val add = activity.getString(R.string.home_poster_dialog_add_library)
        // findClickable, not a plain text check, waits until the add entry can take the click.
        waitFor { ComposeScreen.findClickable(add) != null && viewModel.posterOptions.state.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(add))
        val store = ((RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent).service151.get() as LibraryMutationStore
        // Each first() reads one snapshot of the store's items flow, so the wait keeps re-reading
        // until tt1 has been written.
        waitFor { runBlocking { store.items(1).first() }.any { it.id == "tt1" } }
        // single fails if tt1 was stored more than once; its stored addon must be the shared
        // server's.
        assertEquals(server.baseUrl, runBlocking { store.items(1).first() }.single { it.id == "tt1" }.addonBaseUrl)
    }

    @Test
    fun theLayoutSwitchesLeaveUnreleasedTitlesAndTheCatalogTypeOut() {
        val (activity, viewModel) = openDiscover()
        waitFor { "Alpha" in ComposeScreen.texts() && "Beta" in ComposeScreen.texts() }
        // With the suffix on, the subtitle is the addon name, a bullet and the localized movie
        // label.
        assertTrue("Addon \u2022 ${contentTypeLabel(activity, "movie")}" in ComposeScreen.texts())
        // Hiding unreleased titles drops Beta (out in 2099); the type suffix off leaves the addon alone in the subtitle.
        runBlocking {
            // Both switches are written straight to the catalog preferences; the wait below shows
            // the screen picks them up with no UI input.
            viewModel.catalogPrefs.setHideUnreleasedContent(true)
            viewModel.catalogPrefs.setCatalogTypeSuffixEnabled(false)
        }
        // Alpha must remain, so the grid was filtered rather than emptied, and the subtitle
        // shrinks to the bare addon name.
        waitFor { "Alpha" in ComposeScreen.texts() && "Beta" !in ComposeScreen.texts() && "Addon" in ComposeScreen.texts() }
    }

    @Test
    fun turningDiscoverOffShowsItsNoticeAndOnAgainBringsTheGridBack() {
        val (activity, viewModel) = openDiscover()
        waitFor { "Alpha" in ComposeScreen.texts() }

        // Switching the location to OFF replaces the grid with the disabled notice.
        runBlocking { viewModel.layoutPreferences.setDiscoverLocation(com.sysalin.tv.domain.model.DiscoverLocation.OFF) }
        val disabled = activity.getString(R.string.discover_disabled_title)
        waitFor { disabled in ComposeScreen.texts() }
        // The view model's results are cleared too, not only hidden on screen.
        assertTrue("Alpha" !in ComposeScreen.texts() && viewModel.uiState.value.discoverResults.isEmpty())

        // IN_SEARCH brings the tab back, so the grid reloads and the notice goes.
        runBlocking { viewModel.layoutPreferences.setDiscoverLocation(com.sysalin.tv.domain.model.DiscoverLocation.IN_SEARCH) }
        waitFor { "Alpha" in ComposeScreen.texts() }
        assertTrue(disabled !in ComposeScreen.texts())
    }

    @Test
    fun aGenrePickedFromItsFilterNarrowsTheGridAndTheDefaultShowsAllAgain() {
        // One catalog with a two-option genre extra; each meta has one genre, so a picked genre
        // should leave exactly one title.
        val genres = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "genres", "name": "Genres", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "all", "name": "All Movies", "extra": [{"name": "genre", "options": ["drama", "comedy"]}]}]},
            "metas": [{"type": "movie", "id": "tt1", "name": "Alpha", "genres": ["drama"]},
                {"type": "movie", "id": "tt2", "name": "Beta", "genres": ["comedy"]}]}"""), "localhost").apply { start() }
        try {
            val (activity, viewModel) = openDiscover(genres.baseUrl + "/manifest.json")
            waitFor { "Alpha" in ComposeScreen.texts() && "Beta" in ComposeScreen.texts() }

            // The genre filter opens its menu (the default first, then the catalog's genres); a genre loads its page.
            assertTrue(ComposeScreen.click(activity.getString(R.string.discover_genre_default)))
            // Options show capitalized though the manifest lists them in lower case.
            waitFor { "Comedy" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Comedy"))
            waitFor { "Beta" in ComposeScreen.texts() && "Alpha" !in ComposeScreen.texts() }
            // The view model keeps the raw option value, not its label.
            assertEquals("comedy", viewModel.uiState.value.selectedDiscoverGenre)

            // The default entry is the catalog without a genre.
            assertTrue(ComposeScreen.click("Comedy"))
            val all = activity.getString(R.string.discover_genre_default)
            // Drama only shows while the menu is open, so this waits for the menu rather than just
            // the filter's label.
            waitFor { ComposeScreen.texts().count { it == all } > 0 && "Drama" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(all))
            waitFor { "Alpha" in ComposeScreen.texts() && "Beta" in ComposeScreen.texts() }
            // The default entry clears the genre back to null.
            assertEquals(null, viewModel.uiState.value.selectedDiscoverGenre)
        } finally {
            // Stopped in finally so a failed wait cannot leave this extra server running.
            genres.stop()
        }
    }

    @Test
    fun anOpenedFilterPutsTheFocusOnItsPickedOption() {
        val genres = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "genres", "name": "Genres", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "all", "name": "All Movies", "extra": [{"name": "genre", "options": ["drama", "comedy"]}]}]},
            "metas": [{"type": "movie", "id": "tt2", "name": "Beta", "genres": ["comedy"]}]}"""), "localhost").apply { start() }
        try {
            val (activity, _) = openDiscover(genres.baseUrl + "/manifest.json")
            waitFor { "Beta" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.discover_genre_default)))
            waitFor { "Comedy" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Comedy"))
            // Drama gone means the menu has closed and Comedy remains only as the filter's label.
            waitFor { "Drama" !in ComposeScreen.texts() }
            // Opened again, the menu's picked genre (not its first entry) takes the focus.
            assertTrue(ComposeScreen.click("Comedy"))
            // The menu lists the default, Drama, then Comedy, so a focused node whose texts are
            // exactly Comedy means focus skipped the first two entries.
            waitForTimed { ComposeScreen.focused?.texts() == listOf("Comedy") }
        } finally {
            genres.stop()
        }
    }

    @Test
    fun theTypeAndCatalogFiltersPickTheGridsCatalog() {
        // One movie catalog and two series catalogs; each meta names the one catalog that lists
        // it, so every grid shows a single distinct title.
        val shows = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "mixed", "name": "Mixed", "version": "1.0.0", "types": ["movie", "series"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "films", "name": "Films"}, {"type": "series", "id": "top", "name": "Top Shows"},
                    {"type": "series", "id": "new", "name": "New Shows"}]},
            "metas": [{"type": "movie", "id": "tt1", "name": "Alpha", "catalogs": ["films"]},
                {"type": "series", "id": "tt3", "name": "Old Show", "catalogs": ["top"]},
                {"type": "series", "id": "tt4", "name": "Fresh Show", "catalogs": ["new"]}]}"""), "localhost").apply { start() }
        try {
            val (activity, _) = openDiscover(shows.baseUrl + "/manifest.json")
            // Alpha showing means the movie catalog, Films, is the one selected at start.
            waitFor { "Alpha" in ComposeScreen.texts() }
            // The type filter lists the addon's types; the series type shows its first catalog.
            assertTrue(ComposeScreen.click(activity.getString(R.string.discover_filter_type)))
            val series = contentTypeLabel(activity, "series")
            waitFor { series in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(series))
            // Old Show belongs to Top Shows, the first series catalog in manifest order.
            waitFor { "Old Show" in ComposeScreen.texts() && "Alpha" !in ComposeScreen.texts() }
            // The catalog filter lists that type's catalogs alone; another one loads its grid.
            assertTrue(ComposeScreen.click(activity.getString(R.string.discover_filter_catalog)))
            waitFor { "New Shows" in ComposeScreen.texts() }
            // Films is a movie catalog, so the series type's catalog list leaves it out.
            assertTrue("Films" !in ComposeScreen.texts())
            assertTrue(ComposeScreen.click("New Shows"))
            waitFor { "Fresh Show" in ComposeScreen.texts() && "Old Show" !in ComposeScreen.texts() }
        } finally {
            shows.stop()
        }
    }

    @Test
    fun theGridsEndInViewBringsTheCatalogsNextPageUntilItEnds() {
        // 101 titles, one more than the server's 100-item page, so Movie 101 only arrives with a
        // second page.
        val movies = (1..101).joinToString(",") { """{"type": "movie", "id": "tt$it", "name": "Movie $it"}""" }
        // The skip extra is what lets the catalog be asked for later pages.
        val long = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "long", "name": "Long", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "all", "name": "All Movies", "extra": [{"name": "skip"}]}]},
            "metas": [$movies]}"""), "localhost").apply { start() }
        try {
            val (activity, viewModel) = openDiscover(long.baseUrl + "/manifest.json")
            // The server pages by 100; the grid's last poster in view asks for the next page, which ends the catalog.
            waitFor { "Movie 101" in ComposeScreen.texts() && viewModel.uiState.value.discoverResults.size == 101 }
            // Waiting for loading to stop as well keeps the end-of-catalog flag from being read in
            // the middle of a request.
            waitFor { !viewModel.uiState.value.discoverHasMore && !viewModel.uiState.value.discoverLoadingMore }
            // With no more pages, the load-more text is not on screen.
            assertTrue(activity.getString(R.string.discover_load_more) !in ComposeScreen.texts())
        } finally {
            long.stop()
        }
    }

    @Test
    fun theCatalogPickedLastIsSelectedAgainOnTheNextVisit() {
        val (_, viewModel) = openDiscover()
        // Both catalogs of the shared addon must be listed before keys can be looked up.
        waitFor { viewModel.uiState.value.discoverCatalogs.size == 2 }
        // Catalogs are selected by key, so the new catalog's key is read from state rather than
        // built here.
        val newMovies = viewModel.uiState.value.discoverCatalogs.single { it.catalogId == "new" }.key
        // Before any choice is stored, the first catalog, top, is the one selected.
        assertEquals("top", viewModel.uiState.value.discoverCatalogs.single { it.key == viewModel.uiState.value.selectedDiscoverCatalogKey }.catalogId)
        viewModel.selectCatalog(newMovies)
        // The choice is stored asynchronously, so the store is polled until it holds the new key
        // before a second screen can read it.
        waitFor { runBlocking { viewModel.discoverSelectionStore.readSelectedCatalog() } == newMovies }

        // A new screen (another activity, its own view model) starts on the catalog picked last.
        val (_, nextModel) = openDiscover(manifestUrl = null)
        // discoverInitialized must be true before the key is compared, or the default choice could
        // still be in place.
        waitFor { nextModel.uiState.value.discoverInitialized }
        assertEquals(newMovies, nextModel.uiState.value.selectedDiscoverCatalogKey)
    }

    @Test
    fun postersShowTheirWatchedAndLibraryMarks() {
        val marks = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "marks62", "name": "Marks", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "all62", "name": "All Movies"}]},
            "metas": [{"type": "movie", "id": "tt6201", "name": "Epsilon"}, {"type": "movie", "id": "tt6202", "name": "Zeta"}]}"""), "localhost").apply { start() }
        try {
            val (_, viewModel) = openDiscover(marks.baseUrl + "/manifest.json")
            waitFor { "Epsilon" in ComposeScreen.texts() && "Zeta" in ComposeScreen.texts() }
            // Before any progress or library entry exists, neither the check mark nor the star
            // appears.
            assertTrue("\u2713" !in ComposeScreen.texts() && "\u2605" !in ComposeScreen.texts())

            // A movie watched to the end gets the watched mark, a title put in the library the library mark.
            val progress = viewModel.posterOptions.watchProgressRepository as app.sync.WatchProgressRepository2
            val zeta = viewModel.uiState.value.discoverResults.single { it.id == "tt6202" }
            runBlocking {
                // Position equals duration (10 of 10), so Epsilon counts as watched to the end.
                progress.saveProgress(progress.progressUpdates.value, com.sysalin.tv.domain.model.WatchProgress(contentId = "tt6201",
                    contentType = "movie", name = "Epsilon", videoId = "tt6201", position = 10L, duration = 10L, lastWatched = 1L), false)
                viewModel.posterOptions.libraryRepository.upsertEntry(zeta.toLibraryEntryInput("local"))
            }
            // A poster's mark is the text right after its name in screen order; if the name is
            // absent, indexOf gives -1, so the first text on screen is returned instead.
            fun markAfter(name: String) = ComposeScreen.texts().let { it.getOrNull(it.indexOf(name) + 1) }
            // The check mark after Epsilon and the star after Zeta must both show for the wait to
            // end.
            waitFor { markAfter("Epsilon") == "\u2713" && markAfter("Zeta") == "\u2605" }
        } finally {
            marks.stop()
        }
    }
}
