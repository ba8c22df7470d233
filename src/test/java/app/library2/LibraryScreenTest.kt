/*
 * Drives the library tab end to end under Robolectric. Each test starts MainActivity and pulls
 * services out of the app's ServiceComponent by casting. It then seeds saved titles, settings or
 * stored servers, and shows LibraryScreen with either the Hilt view model or one built by
 * libraryViewModel over chosen repositories. The cloud account, the Trakt lists and the media
 * servers are stood up with MockWebServer dispatchers that record request paths or POST bodies.
 * The assertions can therefore check both what ComposeScreen shows and which calls the screen
 * made. Screen updates arrive asynchronously, so most checks after an action go through waitFor,
 * and each mock server is shut down in a finally block.
 */
package app.library2

import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.datastore.preferences.core.edit
import androidx.hilt.navigation.compose.hiltViewModel
import app.di.ServiceComponent
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import app.sync5.ServerMediaKind
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import app.sync5.StoredServers
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.moshi.MoshiConverterFactory
import app.welvelix.PremiumizeCloudProvider
import app.welvelix.TorboxCloudRepository
import app.welvelix.WelveLixRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.remote.api.PremiumizeApi
import com.sysalin.tv.data.remote.api.TorboxApi
import java.util.Collections
import kotlin.reflect.KClass
import retrofit2.Retrofit

/** The library tab lists the saved titles, sorts them, narrows them by type tab and watched state, and opens one. */
@RunWith(RobolectricTestRunner::class)
class LibraryScreenTest {
    @Test
    fun listsSavedTitlesSortsAndFiltersThemAndOpensOne() {
        // setup() moves the activity through its lifecycle, so the application's graph can be read
        // before anything is shown.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        // Items are saved under the active profile's id, because that is the profile the screen's
        // library reads.
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val library = LibraryMutationStore(graph.service24.get() as PreferencesStore)
        // runBlocking makes both saves finish before the screen is composed.
        runBlocking {
            library.addItem(SavedLibraryItem("tt1", "movie", "Alpha", releaseInfo = "2020", genres = listOf("Drama")), profileId)
            library.addItem(SavedLibraryItem("tt2", "series", "Beta", releaseInfo = "E1999 2018", genres = listOf("Comedy")), profileId)
        }
        // Each open is recorded as id, type and addon joined by slashes, so a null addon shows as
        // the text null.
        val opened = ArrayList<String>()
        activity.setContent {
            // As the library tab (TabRouteContent 1) calls it, with its view model from the graph.
            LibraryScreen(hiltViewModel(), onNavigateToDetail = { id, type, addonBaseUrl -> opened += "$id/$type/$addonBaseUrl" })
        }
        // waitFor polls until both titles are listed, since the view model loads them
        // asynchronously.
        waitFor { "Alpha" in ComposeScreen.texts() && "Beta" in ComposeScreen.texts() }
        // The layout store's poster pattern reaches the listed titles (the first commit's StateUpdateSuspendLambda kind 1).
        val layout = graph.layoutPreferenceDataStoreProvider.get() as com.sysalin.tv.data.local.LayoutPreferenceDataStore
        // The edit changes the stored pattern while the screen is running; Alpha's type movie and
        // id tt1 are expected to fill the pattern's two placeholders.
        runBlocking { layout.dataStore.edit { it[layout.posterApiPatternKey] = "https://posters.test/{type}/{imdb}.jpg" } }
        // The check reads the view model's visibleItems rather than the screen, since a poster
        // address is not shown as text.
        waitFor { hiltViewModel<LibraryViewModel>(activity).uiStateFlow.value.visibleItems.any { it.poster == "https://posters.test/movie/tt1.jpg" } }

        // Saved last comes first (Beta); newest release first puts Alpha (2020) ahead, title from Z Beta again.
        assertTrue(ComposeScreen.click(activity.getString(R.string.library_sort_year_newest)))
        // Order is read from positions in the screen's texts: Alpha's index must lie in 0 until
        // Beta's index, so a missing Alpha (index -1) fails too.
        waitFor { ComposeScreen.texts().let { it.indexOf("Alpha") in 0 until it.indexOf("Beta") } }
        assertTrue(ComposeScreen.click(activity.getString(R.string.library_sort_title_descending)))
        // The same check reversed: Beta must now come before Alpha.
        waitFor { ComposeScreen.texts().let { it.indexOf("Beta") in 0 until it.indexOf("Alpha") } }

        // Tab labels carry their counts: the one movie gives Movie (1), and picking it hides the
        // series Beta.
        assertTrue(ComposeScreen.click("Movie (1)"))
        waitFor { "Beta" !in ComposeScreen.texts() }
        // The All tab's label is the resource string plus the total in parentheses, two titles
        // here.
        assertTrue(ComposeScreen.click(activity.getString(R.string.library_type_all) + " (2)"))
        waitFor { "Beta" in ComposeScreen.texts() }
        // A genre keeps its titles alone and narrows the years to theirs (a year inside a code, E1999, is none).
        assertTrue(ComposeScreen.click("Comedy (1)"))
        // All three conditions must hold at once: Alpha (Drama) is gone, its year 2020 is no
        // longer offered, and Beta's 2018 stays with a count of one.
        waitFor { "Alpha" !in ComposeScreen.texts() && "2020 (1)" !in ComposeScreen.texts() && "2018 (1)" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(activity.getString(R.string.library_all_genres)))
        // Choosing all genres lifts the genre filter, so Alpha is listed again.
        waitFor { "Alpha" in ComposeScreen.texts() }

        // A movie watched to the end counts as watched; the watched filter keeps it alone.
        runBlocking {
            (graph.service97.get() as WatchProgressRepository2).saveProgress(
                profileId, WatchProgress("tt1", "movie", "Alpha", videoId = "tt1", position = 100L, duration = 100L, lastWatched = 1L), false)
        }
        // The saved progress has position equal to duration, 100 of 100, which is what makes Alpha
        // watched here; Beta has no progress, so the filter drops it.
        assertTrue(ComposeScreen.click(activity.getString(R.string.library_filter_watched)))
        waitFor { "Beta" !in ComposeScreen.texts() }
        // The assertion repeats the wait's condition, so the test fails outright if Beta is still
        // listed after the wait.
        assertFalse("Beta" in ComposeScreen.texts())
        // The click keeps the title's backdrop (none cached) for the page it opens, so an earlier one doesn't carry over.
        app.home.HomeIconsAndDrag.primaryText = "https://old.test/backdrop.jpg"
        assertTrue(ComposeScreen.click("Alpha"))
        // opened is read without waiting, so the open must reach the callback during the click.
        // Alpha was saved without an addon, which gives null as the third part.
        assertEquals(listOf("tt1/movie/null"), opened)
        assertEquals(null, app.home.HomeIconsAndDrag.primaryText)

        // A long press opens the poster options, whose details entry opens the title too.
        assertTrue(ComposeScreen.longClick("Alpha"))
        // The dialog's entries are found by their resource strings, so the test follows the shown
        // language.
        val details = activity.getString(R.string.home_poster_dialog_details)
        waitFor { ComposeScreen.findClickable(details) != null }
        assertTrue(ComposeScreen.click(details))
        // Only id and type are compared, since this step checks that the details entry opens the
        // same title.
        assertEquals("tt1/movie", opened.last().split('/').take(2).joinToString("/"))

        // The options know the title is in the library; taking it out leaves the library without it.
        assertTrue(ComposeScreen.longClick("Alpha"))
        val remove = activity.getString(R.string.home_poster_dialog_remove_library)
        waitFor { ComposeScreen.findClickable(remove) != null }
        assertTrue(ComposeScreen.click(remove))
        // The dialog switching to the add entry shows it now sees the title as not saved.
        waitFor { ComposeScreen.findClickable(activity.getString(R.string.home_poster_dialog_add_library)) != null }
        // The store is queried directly, so the removal must reach stored data, not only the list
        // on screen.
        assertFalse(runBlocking { library.isInLibrary("tt1", "movie", profileId) })

        // Watched to the end, the movie is marked unwatched: its stored progress goes.
        val progress = graph.service97.get() as WatchProgressRepository2
        // The same dialog offers mark unwatched because the earlier progress marks the movie as
        // watched.
        assertTrue(ComposeScreen.click(activity.getString(R.string.home_poster_dialog_mark_unwatched)))
        waitFor { ComposeScreen.findClickable(activity.getString(R.string.home_poster_dialog_mark_watched)) != null }
        // A null from loadProgress means the stored progress record is gone, not merely changed.
        waitFor { runBlocking { progress.loadProgress("tt1", "tt1", null, null) } == null }
    }

    @Test
    fun theCloudSourceListsTheDebridAccountsFilesAndResolvesOneToPlay() {
        // A TorBox account's cloud library, served here.
        val requests = Collections.synchronizedList(ArrayList<String>())
        // The dispatcher answers by path: one torrent and one usenet item, a download link for
        // requestdl, and an empty successful list for any other path.
        val torbox = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests += request.requestUrl!!.encodedPath
                    return when (request.requestUrl!!.encodedPath) {
                        "/torrents/mylist" -> MockResponse().setBody("""{"success":true,"data":[{"id":7,"name":"Night Harbor S01","files":[{"id":1,"name":"Night.Harbor.S01E01.mkv","size":900}]}]}""")
                        "/usenet/mylist" -> MockResponse().setBody("""{"success":true,"data":[{"id":8,"name":"Salt Road Pack","files":[{"id":2,"name":"Salt.Road.mkv","size":700}]}]}""")
                        "/torrents/requestdl" -> MockResponse().setBody("""{"success":true,"data":"http://cdn.local/1.mkv"}""")
                        else -> MockResponse().setBody("""{"success":true,"data":[]}""")
                    }
                }
            }
            start()
        }
        try {
            // showCloudLibrary returns the activity for strings, the repository for the switch and
            // the view model for its refresh state.
            val (activity, bellebex, viewModel) = showCloudLibrary(torbox)
            val source = activity.getString(R.string.library_source_cloud)
            // Waits until the first load has settled: the usenet list was fetched and the view
            // model no longer reports refreshing. Counts taken after this start from a stable
            // number.
            waitFor { ComposeScreen.findClickable(source) != null && "/usenet/mylist" in requests && !viewModel.uiStateFlow.value.welveLix.isRefreshing }
            // Entering the source lists the accounts' files again (the first commit's LibraryActionDispatcher 20).
            val listed = requests.count { it == "/usenet/mylist" }
            assertTrue(ComposeScreen.click(source))
            waitFor { requests.count { it == "/usenet/mylist" } > listed }
            waitFor { ComposeScreen.findClickable("Night Harbor S01") != null && ComposeScreen.findClickable("Salt Road Pack") != null }
            // Its sync button (the first commit's ToolbarShelfLambda kind 0) lists them again.
            val sync = activity.getString(R.string.library_sync_btn)
            waitFor { ComposeScreen.findClickable(sync) != null }
            // Counting again before the sync separates its fetch from the one made on entering the
            // source.
            val synced = requests.count { it == "/usenet/mylist" }
            assertTrue(ComposeScreen.click(sync))
            waitFor { requests.count { it == "/usenet/mylist" } > synced }
            // The type filter (the first commit's OptionSelectHandler, its CloudFileType mode) keeps the usenet item, All both.
            assertTrue(ComposeScreen.click(activity.getString(R.string.cloud_library_type_usenet) + " (1)"))
            waitFor { ComposeScreen.findClickable("Night Harbor S01") == null }
            assertTrue(ComposeScreen.findClickable("Salt Road Pack") != null)
            // Unlike the saved library's tabs, this All label is matched without a count.
            assertTrue(ComposeScreen.click(activity.getString(R.string.library_type_all)))
            waitFor { ComposeScreen.findClickable("Night Harbor S01") != null }
            // The search keeps the titles whose name (or a file's) holds it; with none left, the page says so. Its
            // hint shows while it is empty (the first commit's decoration, ComposeLambda2's last kind).
            val hint = activity.getString(R.string.cloud_library_search_label)
            // The hint is one of the screen's texts while the field is empty.
            assertTrue(hint in ComposeScreen.texts())
            // Typing harbor must remove Salt Road Pack, whose names do not contain it.
            assertTrue(ComposeScreen.enterText("harbor"))
            waitFor { ComposeScreen.findClickable("Salt Road Pack") == null }
            assertTrue(hint !in ComposeScreen.texts())
            // A term matching no title leaves nothing listed, so the empty title must appear.
            assertTrue(ComposeScreen.enterText("nothing like it"))
            waitFor { activity.getString(R.string.cloud_library_empty_title) in ComposeScreen.texts() }
            // Clearing the search brings back the full list before a title is picked.
            assertTrue(ComposeScreen.click(activity.getString(R.string.cloud_library_search_clear)))
            waitFor { ComposeScreen.findClickable("Night Harbor S01") != null }
            assertTrue(ComposeScreen.click("Night Harbor S01"))
            // Its playable file is resolved to a link for the player.
            waitFor { "/torrents/requestdl" in requests }
            // Switched off in the settings meanwhile, the open tab's cloud source says so.
            runBlocking { bellebex.setWelveLixEnabled(false) }
            waitFor { activity.getString(R.string.cloud_library_disabled_title) in ComposeScreen.texts() }
        } finally {
            // Shutting down in finally frees the server even when an assertion or wait fails.
            torbox.shutdown()
        }
    }

    @Test
    fun aCloudTitleWithoutPlayableFilesSaysSoAndOneWithSeveralOffersThemToChoose() {
        // Through the first commit's SettingsActionLambda (last kind) and the file rows of app.ui.compose.ContentLambda 7.
        val requests = Collections.synchronizedList(ArrayList<String>())
        val torbox = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The recorded entry adds the file_id query value, so requestdl?2 tells which
                    // file was resolved; a path without that parameter ends in ?null.
                    requests += request.requestUrl!!.encodedPath + "?" + request.requestUrl!!.queryParameter("file_id")
                    return when (request.requestUrl!!.encodedPath) {
                        "/torrents/mylist" -> MockResponse().setBody("""{"success":true,"data":[{"id":7,"name":"Notes","files":[{"id":1,"name":"notes.txt","size":9}]},""" +
                            """{"id":8,"name":"Night Harbor S01","files":[{"id":1,"name":"Night.Harbor.S01E01.mkv","size":900},{"id":2,"name":"Night.Harbor.S01E02.mkv","size":900}]}]}""")
                        "/torrents/requestdl" -> MockResponse().setBody("""{"success":true,"data":"http://cdn.local/2.mkv"}""")
                        else -> MockResponse().setBody("""{"success":true,"data":[]}""")
                    }
                }
            }
            start()
        }
        try {
            val activity = showCloudLibrary(torbox).activity
            waitFor { ComposeScreen.findClickable(activity.getString(R.string.library_source_cloud)) != null }
            assertTrue(ComposeScreen.click(activity.getString(R.string.library_source_cloud)))
            waitFor { ComposeScreen.findClickable("Notes") != null }
            assertTrue(ComposeScreen.click("Notes"))
            // Clicking Notes must produce the no playable files message.
            waitFor { activity.getString(R.string.cloud_library_no_playable_files) in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click("Night Harbor S01"))
            // With two playable files a chooser lists them, so the second file's row can be
            // clicked.
            waitFor { ComposeScreen.findClickable("Night.Harbor.S01E02.mkv") != null }
            assertTrue(activity.getString(R.string.cloud_library_play_file) in ComposeScreen.texts())
            assertTrue(ComposeScreen.click("Night.Harbor.S01E02.mkv"))
            // The chosen file, not the first, is resolved, and the choice closes.
            waitFor { "/torrents/requestdl?2" in requests }
            // The first file's row disappearing shows the chooser has closed.
            waitFor { "Night.Harbor.S01E01.mkv" !in ComposeScreen.texts() }
            // Checked after the resolution, so file 1 was never requested at any point.
            assertFalse("/torrents/requestdl?1" in requests)
        } finally {
            torbox.shutdown()
        }
    }

    @Test
    fun theCloudSourceShowsASpinnerWhileItsAccountsFilesLoad() {
        // The account's list is held back until the spinner (the first commit's ContentLambda.loadingItem) has shown.
        val release = java.util.concurrent.CountDownLatch(1)
        val torbox = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    release.await(20, java.util.concurrent.TimeUnit.SECONDS)
                    return if (request.requestUrl!!.encodedPath == "/torrents/mylist")
                        MockResponse().setBody("""{"success":true,"data":[{"id":7,"name":"Night Harbor S01","files":[{"id":1,"name":"Night.Harbor.S01E01.mkv","size":900}]}]}""")
                    else MockResponse().setBody("""{"success":true,"data":[]}""")
                }
            }
            start()
        }
        try {
            val activity = showCloudLibrary(torbox).activity
            waitFor { ComposeScreen.findClickable(activity.getString(R.string.library_source_cloud)) != null }
            assertTrue(ComposeScreen.click(activity.getString(R.string.library_source_cloud)))
            // The spinner is found by its node kind, since it has no text.
            val spinner = { ComposeScreen.nodes().any { it.kind == "CircularProgressIndicator" } }
            waitFor { spinner() }
            // While loading, only the spinner shows; the detail_loading text must not appear.
            assertFalse(activity.getString(R.string.detail_loading) in ComposeScreen.texts())
            // Releasing the latch lets the held responses through, so the list can load.
            release.countDown()
            waitFor { ComposeScreen.findClickable("Night Harbor S01") != null }
            // Once the item is listed, no spinner node may remain.
            assertFalse(spinner())
        } finally {
            // Counting down again frees any dispatcher thread still waiting if an assertion
            // failed; a latch already at zero ignores the extra call.
            release.countDown()
            torbox.shutdown()
        }
    }

    /**
     * Bundles what the cloud tests read after setup, so each can destructure only what it needs.
     */
    private data class CloudLibrary(val activity: MainActivity, val bellebex: BellebexRepository, val viewModel: LibraryViewModel)

    /** The library tab shown over the cloud account behind [torbox], with the cloud library switched on and the account's key set. */
    private fun showCloudLibrary(torbox: MockWebServer): CloudLibrary {
        /**
         * The setup follows the same pattern as the saved-library tests, but the view model is
         * built by hand instead of coming from Hilt.
         */
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val bellebex = graph.service70.get() as BellebexRepository
        // The cloud library switch (as the debrid settings' switch stores it) and the account's key.
        runBlocking { bellebex.setWelveLixEnabled(true); bellebex.setApiKey("torbox", "key") }
        /**
         * Each Retrofit instance parses JSON with Moshi's reflective Kotlin adapter, building the
         * API classes from the server's bodies.
         */
        val retrofit = { url: String -> Retrofit.Builder().baseUrl(url).addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build() }
        /**
         * TorBox and Premiumize both point at the same mock server, Premiumize under a
         * /premiumize/ prefix, so its calls fall to the dispatcher's default answers.
         */
        val cloud = WelveLixRepository(activity, bellebex, TorboxCloudRepository(retrofit(torbox.url("/").toString()).create(TorboxApi::class.java)),
            PremiumizeCloudProvider(retrofit(torbox.url("/premiumize/").toString()).create(PremiumizeApi::class.java)))
        /**
         * The view model gets this cloud repository and an empty tracking registry; everything
         * else comes from the graph.
         */
        val viewModel = libraryViewModel(activity, graph, graph.service106.get() as app.data.sync.LibraryEntryOps, cloud, app.tracking.TrackingProviderRegistry(emptySet()))
        /**
         * The screen is handed this view model directly, so the test and the screen observe the
         * same instance.
         */
        activity.setContent { LibraryScreen(viewModel, onNavigateToDetail = { _, _, _ -> }) }
        return CloudLibrary(activity, bellebex, viewModel)
    }

    /** MainActivity started, with [items] saved in the active profile's library. */
    private fun startWithSaved(vararg items: SavedLibraryItem): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val library = LibraryMutationStore(graph.service24.get() as PreferencesStore)
        // The saves finish before the activity is returned, so a screen composed next sees the
        // items.
        runBlocking { items.forEach { library.addItem(it, profileId) } }
        return activity
    }

    /** After a sort is picked, the title opened last has the focus again (the first commit's RetryProbe). */
    @Test
    fun aSortGivesTheFocusBackToTheTitleOpenedLast() {
        val activity = startWithSaved(
            SavedLibraryItem("tt1", "movie", "Alpha", releaseInfo = "2020"), SavedLibraryItem("tt2", "series", "Beta", releaseInfo = "2018"))
        activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { _, _, _ -> }) }
        waitFor { "Alpha" in ComposeScreen.texts() && "Beta" in ComposeScreen.texts() }
        // Clicking Beta makes it the title opened last; the empty callback keeps the library
        // screen showing.
        assertTrue(ComposeScreen.click("Beta"))
        val sort = activity.getString(R.string.library_sort_year_newest)
        // Focus is moved to the sort option first, so the check below sees focus leave it for the
        // title.
        assertTrue(ComposeScreen.focus(sort))
        assertTrue(ComposeScreen.click(sort))
        // A missing focused node makes the condition false, so the wait keeps polling instead of
        // failing on null.
        waitFor { ComposeScreen.focused?.texts()?.contains("Beta") == true }
    }

    /** A title without a type is listed under the Unknown tab; a genre that a picked tab's titles lack filters nothing there. */
    @Test
    fun aTitleWithoutATypeIsListedUnderTheUnknownTab() {
        val activity = startWithSaved(
            SavedLibraryItem("tt1", "movie", "Alpha", genres = listOf("Drama")), SavedLibraryItem("tt3", "", "Gamma", genres = listOf("Comedy")))
        activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { _, _, _ -> }) }
        waitFor { "Alpha" in ComposeScreen.texts() && "Gamma" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Unknown (1)"))
        waitFor { "Alpha" !in ComposeScreen.texts() && "Gamma" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Comedy (1)"))
        // Inside Unknown with Comedy picked, the Movie tab shows 0 because its only title is
        // Drama.
        waitFor { ComposeScreen.findClickable("Movie (0)") != null }
        assertTrue(ComposeScreen.click("Movie (0)"))
        // After switching to Movie while Comedy is still picked, Alpha is listed, so that genre
        // filters nothing on this tab.
        waitFor { "Alpha" in ComposeScreen.texts() && "Gamma" !in ComposeScreen.texts() }
    }

    /** A saved title's poster options (CatalogClickAction's last kind) open it from the addon it was saved from. */
    @Test
    fun aSavedTitlesOptionsOpenItFromItsAddon() {
        val activity = startWithSaved(SavedLibraryItem("tt1", "movie", "Alpha", addonBaseUrl = "https://addon.test"))
        val opened = ArrayList<String>()
        activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { id, type, addonBaseUrl -> opened += "$id/$type/$addonBaseUrl" }) }
        waitFor { "Alpha" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.longClick("Alpha"))
        val details = activity.getString(R.string.home_poster_dialog_details)
        // The wait also needs a non-empty addon in the options state, so the click does not happen
        // before the saved title's addon is known.
        waitFor { ComposeScreen.findClickable(details) != null && hiltViewModel<LibraryViewModel>(activity).posterOptions.state.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(details))
        // The third part is the addon the title was saved with, not null as for titles saved
        // without one.
        assertEquals(listOf("tt1/movie/https://addon.test"), opened)
    }

    /** The library tab's view model over [library], [cloud] and the providers of [registry], the rest from the graph. */
    private fun libraryViewModel(activity: MainActivity, graph: ServiceComponent, library: app.data.sync.LibraryEntryOps, cloud: WelveLixRepository,
                                 registry: app.tracking.TrackingProviderRegistry): LibraryViewModel =
        ViewModelProvider.create(activity.viewModelStore, object : ViewModelProvider.Factory {
            // The cast is unchecked because the factory builds only LibraryViewModel and returns
            // it as T. The model is created in the activity's ViewModelStore, so a later request
            // for LibraryViewModel there returns this instance without calling the factory again.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = LibraryViewModel(
                library, cloud, graph.service73.get() as app.welvelix.CloudPlaybackSessionStore,
                graph.service19.get() as playback.ExternalPlaybackTracker, graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore,
                graph.service52.get() as app.data.sync.StreamSource, graph.service70.get() as BellebexRepository, graph.layoutPreferenceDataStoreProvider.get() as com.sysalin.tv.data.local.LayoutPreferenceDataStore,
                graph.service151.get() as LibraryMutationStore, graph.authManagerProvider.get() as app.auth.AuthManager,
                registry, graph.service97.get() as app.data.sync.WatchProgressOps,
                graph.service66.get() as com.sysalin.tv.data.local.WatchedSeriesStateHolder, graph.profileManagerProvider.get() as ProfileManager,
                app.library.LibraryMetaSyncer(activity, library, graph.service97.get() as app.data.sync.WatchProgressOps,
                    graph.service52.get() as app.data.sync.StreamSource, graph.service66.get() as com.sysalin.tv.data.local.WatchedSeriesStateHolder,
                    graph.service56.get() as app.metadata.TmdbService),
                activity,
            ) as T
        })[LibraryViewModel::class]

    @Test
    fun aListSourcesManagerCreatesAListWithItsPrivacy() {
        // withTraktLists returns the POSTs recorded while the block ran, so the assertions below
        // run after the server is shut down.
        val posts = withTraktLists("""[{"name":"Favs","ids":{"trakt":7,"slug":"favs"}}]""") { activity ->
            val manage = activity.getString(R.string.library_manage_lists)
            waitFor { ComposeScreen.findClickable("Favs") != null && ComposeScreen.findClickable(manage) != null }
            assertTrue(ComposeScreen.click(manage))
            val create = activity.getString(R.string.library_list_create)
            waitFor { ComposeScreen.findClickable(create) != null }
            assertTrue(ComposeScreen.click(create))
            waitFor { activity.getString(R.string.library_list_create_dialog_title) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.enterText("Road trip"))
            waitFor { "Road trip" in ComposeScreen.texts() }
            // The privacy button opens the choices; Public is picked.
            assertTrue(ComposeScreen.click("Private"))
            waitFor { ComposeScreen.findClickable("Public") != null }
            assertTrue(ComposeScreen.click("Public"))
            // Link becoming unclickable shows the choices closed, while Public stays as the
            // button's new label.
            waitFor { ComposeScreen.findClickable("Link") == null && ComposeScreen.findClickable("Public") != null }
            assertTrue(ComposeScreen.click(create))
            waitFor { activity.getString(R.string.library_list_created) in ComposeScreen.texts() }
        }
        // Each POST is recorded as path, a space, then body; single fails if the create was sent
        // more than once or not at all.
        val post = posts.single { it.startsWith("/users/me/lists ") }
        // The body after the first space is the JSON sent to create the list.
        assertEquals("Road trip", org.json.JSONObject(post.substringAfter(' ')).getString("name"))
        assertEquals("public", org.json.JSONObject(post.substringAfter(' ')).getString("privacy"))
    }

    @Test
    fun movingAListUpSwapsItWithThePersonalListAboveIt() {
        // The watchlist is no personal list: Later, second of the personal lists, moves to the top.
        val posts = withTraktLists("""[{"name":"Favs","ids":{"trakt":7}},{"name":"Later","ids":{"trakt":8}}]""") { activity ->
            val manage = activity.getString(R.string.library_manage_lists)
            waitFor { ComposeScreen.findClickable("Later") != null && ComposeScreen.findClickable(manage) != null }
            assertTrue(ComposeScreen.click(manage))
            waitFor { ComposeScreen.findClickable(activity.getString(R.string.library_list_move_up)) != null }
            // Picked, it also shows as the manager's subtitle.
            val shown = ComposeScreen.texts().count { it == "Later" }
            assertTrue(ComposeScreen.click("Later"))
            waitFor { ComposeScreen.texts().count { it == "Later" } > shown }
            assertTrue(ComposeScreen.click(activity.getString(R.string.library_list_move_up)))
            waitFor { activity.getString(R.string.library_list_order_updated) in ComposeScreen.texts() }
        }
        val post = posts.single { it.startsWith("/users/me/lists/reorder ") }
        // The rank array gives the new order as trakt ids: Later (8) now precedes Favs (7).
        assertEquals("[8,7]", org.json.JSONObject(post.substringAfter(' ')).getJSONArray("rank").toString())
    }

    @Test
    fun aListSourcesSyncLoadsItsListsAgain() {
        withTraktLists("""[{"name":"Favs","ids":{"trakt":7}}]""") { activity ->
            val sync = activity.getString(R.string.library_sync_btn)
            waitFor { ComposeScreen.findClickable("Favs") != null && ComposeScreen.findClickable(sync) != null }
            // A list made elsewhere shows once the source is synced.
            servedLists = """[{"name":"Favs","ids":{"trakt":7}},{"name":"Later","ids":{"trakt":8}}]"""
            assertTrue(ComposeScreen.click(sync))
            waitFor { ComposeScreen.findClickable("Later") != null && ComposeScreen.findClickable(sync) != null }
        }
    }

    /**
     * Written by the test thread and read by the dispatcher thread on each request; volatile makes
     * each request see the latest value.
     */
    @Volatile private var servedLists = ""

    private fun withTraktLists(lists: String, block: (MainActivity) -> Unit): List<String> {
        // A Trakt account with the personal [lists] (Trakt's JSON), served here; [block] runs on its library screen.
        servedLists = lists
        val posts = Collections.synchronizedList(ArrayList<String>())
        val trakt = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // Every POST is recorded before being answered 201 with an empty object,
                    // whatever its path.
                    if (request.method == "POST") {
                        posts += request.requestUrl!!.encodedPath + " " + request.body.readUtf8()
                        return MockResponse().setResponseCode(201).setBody("{}")
                    }
                    // Any GET other than the lists path gets an empty array.
                    return MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                        "/users/me/lists" -> servedLists
                        else -> "[]"
                    })
                }
            }
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
            val api = Retrofit.Builder().baseUrl(trakt.url("/")).addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(com.sysalin.tv.data.remote.api.TraktApi::class.java)
            // The registry holds only this Trakt-backed repository, so list actions go to the mock
            // server.
            val registry = app.tracking.TrackingProviderRegistry(setOf(app.sync.LibraryRepository(api, graph.service141.get() as app.sync.TraktAuthService, activity)))
            // The sync repository is built over the same registry the view model gets, so both see
            // the same Trakt provider.
            val library = app.sync.LibrarySyncRepository(activity, graph.service151.get() as LibraryMutationStore,
                graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore, graph.service150.get() as app.sync2.LibrarySyncService,
                graph.authManagerProvider.get() as app.auth.AuthManager, graph.service52.get() as app.data.sync.StreamSource, registry, graph.service9.get() as ProfileManager)
            // Connected to Trakt, and signed in to the account that list actions need.
            runBlocking {
                (graph.service142.get() as com.sysalin.tv.data.local.AuthDataStore).saveToken(
                    com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            }
            (graph.authManagerProvider.get() as app.auth.AuthManager).mutableAuthState.value = com.sysalin.tv.domain.model.AuthState.FullAccount("u1", "viewer@example.org")
            // The graph's cloud repository is enough here, since these tests do not use the cloud
            // source.
            val viewModel = libraryViewModel(activity, graph, library, graph.service76.get() as WelveLixRepository, registry)
            activity.setContent { LibraryScreen(viewModel, onNavigateToDetail = { _, _, _ -> }) }

            block(activity)
            // posts is returned before finally shuts the server down, and the list keeps what was
            // recorded.
            return posts
        } finally {
            trakt.shutdown()
        }
    }

    @Test
    fun theServersSourceShowsEachServerLibrarysShelfOrWhyItFailed() {
        // Only /Items answers with an item; every other path gets a 404.
        val media = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.requestUrl!!.encodedPath == "/Items") MockResponse().setBody("""{"Items":[{"Id":"m1","Name":"The Matrix"}]}""")
                    else MockResponse().setResponseCode(404)
            }
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            // Home has its token stored; Attic has none, so its shelf tells why it failed.
            val home = ServerConnection("c1", "jellyfin", "Home", media.url("/").toString(), "r1", "u1", "user", "ref1", listOf(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE)))
            val attic = ServerConnection("c2", "jellyfin", "Attic", media.url("/").toString(), "r2", "u2", "user", "ref2", listOf(ServerLibrary("lib2", "Shows", ServerMediaKind.SERIES)))
            // The servers are stored as JSON under a per-profile key, and commit writes
            // synchronously before the screen reads them.
            activity.getSharedPreferences("media_servers", 0).edit().putString("servers:$profileId",
                Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(home, attic), mapOf("ref1" to "secret")))).commit()
            val opened = ArrayList<String>()
            activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { id, type, addonBaseUrl -> opened += "$id/$type/$addonBaseUrl" }) }
            val servers = activity.getString(R.string.library_source_servers)
            waitFor { ComposeScreen.findClickable(servers) != null }
            assertTrue(ComposeScreen.click(servers))
            waitFor { "The Matrix" in ComposeScreen.texts() && activity.getString(R.string.servers_failure_auth) in ComposeScreen.texts() }
            // Each shelf is titled with the server name and the library name joined by a middle
            // dot.
            assertTrue("Home · Movies" in ComposeScreen.texts() && "Attic · Shows" in ComposeScreen.texts())
            assertTrue(ComposeScreen.click("The Matrix"))
            // The opened id combines connection c1 and item m1, the type follows Home's MOVIE
            // library, and the addon part names the connection.
            assertEquals(listOf("srv1:c1:m1/movie/server.c1"), opened)
        } finally {
            media.shutdown()
        }
    }

    @Test
    fun theServersSourceWithNoServerShowsTheEmptyPanel() {
        // The first commit's panel (app.ui.collections.ContentLambda.serversEmptyItem): its title over its message.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { _, _, _ -> }) }
        val servers = activity.getString(R.string.library_source_servers)
        waitFor { ComposeScreen.findClickable(servers) != null }
        assertTrue(ComposeScreen.click(servers))
        waitFor { activity.getString(R.string.library_servers_empty_title) in ComposeScreen.texts() }
        // Both the title and the message must be shown, not only the title the wait found.
        assertTrue(activity.getString(R.string.library_servers_empty_message) in ComposeScreen.texts())
    }
}
