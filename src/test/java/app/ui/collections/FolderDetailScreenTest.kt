/*
 * Drives the folder-detail route under Robolectric against a local addon server that serves one
 * movie catalog of two titles. Each test first syncs that addon and stores a collection with one
 * folder through saveFolder, then builds a nav graph with folderNav and composes the route on a
 * MainActivity. That order matters: the screen's view model reads the stored collection and the
 * installed addon when it loads. Assertions go through ComposeScreen's text, focus and click
 * lookups and the NavHostController's current back-stack entry. The TMDB and Trakt test runs its
 * own HTTP server and puts a hand-built view model in the entry's store, so its resolvers ask that
 * server.
 */
package app.ui.collections

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import app.navigation.NavActionBuilder
import app.navigation.NavArgumentConfig
import app.navigation.NavHostArgConfig
import app.profile.ProfileManager
import app.settings.AppUtils
import app.settings.UiUtils
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PreferencesStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.library.LibraryMetaSyncer
import app.metadata.TmdbCollectionSourceResolver
import app.metadata.TmdbService
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import app.sync.CatalogRepository
import app.trakt.lists.TraktListApi
import app.trakt.lists.TraktListRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionFilters
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TraktCollectionSource
import java.net.InetSocketAddress
import kotlin.reflect.KClass
import retrofit2.Retrofit
import app.moshi.MoshiConverterFactory
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.waitForTimed

/** The folder_detail route shows a stored folder's addon catalog, opens a title's details or its poster options; TMDB and Trakt sources load their titles. */
@RunWith(RobolectricTestRunner::class)
class FolderDetailScreenTest {
    /**
     * Started as the instance is built, so each test has a running server whose baseUrl is known
     * before saveFolder syncs its manifest. The catalog "top" yields tt1, carrying the genre
     * Drama, and tt2 with no genre; the genre-tab test relies on that split.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                     "catalogs": [{"type": "movie", "id": "top", "name": "Top"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "First", "genres": ["Drama"]}, {"type": "movie", "id": "tt2", "name": "Second"}]}"""), "localhost").apply { start() }
    /**
     * The application's service graph cast to ServiceComponent; the tests take repositories and
     * stores from its providers, so they share state with what the screen itself reads.
     */
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    /**
     * Stops this test's addon server once the test ends.
     */
    @After
    fun stop() = server.stop()

    /** Syncs the local addon and stores collection [collectionId] with one folder, [folderId], over [sources]. */
    private fun saveFolder(collectionId: String, folderId: String, vararg sources: AddonCatalogCollectionSource) = runBlocking {
        (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(server.baseUrl + "/manifest.json")
        // The addon is synced before the collection is saved, so the folder's source ("org.local",
        // catalog "top") matches an installed addon when the screen loads; runBlocking makes both
        // writes finish before the caller composes anything.
        CollectionsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager).saveCollections(listOf(
            Collection(collectionId, "Evenings", folders = listOf(CollectionFolder(folderId, "Classics", sources = sources.toList()))),
        ))
    }

    /** A nav graph of home and the folder_detail route (the first commit's ComposableRoute 3), with what [more] adds. */
    private fun folderNav(more: (NavGraphBuilder) -> Unit = {}): Pair<NavHostController, ComposableRoute> {
        // Built with a null argument; it can navigate only once the graph below is assigned.
        val nav = NavHostController(null)
        // The same ComposableRoute is registered as the folder_detail destination and returned, so
        // a test can invoke it directly with a back-stack entry.
        val route = ComposableRoute(nav, 3)
        val builder = NavGraphBuilder("home")
        // Home is the start destination with no-op content, which gives the folder page's back
        // press a destination to pop to.
        AppUtils.addNavDestination(builder, "home", null, { _: Any?, _: Any?, _: Any?, _: Any? -> })
        // collectionId and folderId are path arguments; tests read them back from the entry's
        // arguments, and the view model gets them by those names.
        AppUtils.addNavDestination(builder, "folder_detail/{collectionId}/{folderId}",
            listOf(UiUtils.navArgument("collectionId", NavArgumentConfig(13)), UiUtils.navArgument("folderId", NavActionBuilder(3))), route)
        // Extra destinations have to be added before build(), because the graph is fixed once
        // built.
        more(builder)
        nav.graph = builder.build()
        return nav to route
    }

    @Test
    fun showsTheFoldersCatalogAndOpensATitle() {
        // setup() takes the activity through create, start and resume, so setContent below
        // attaches to a live window.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        saveFolder("c1", "f1", AddonCatalogCollectionSource("org.local", "movie", "top"))
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        // Only this test adds the detail destination, because it clicks titles and checks the
        // arguments the detail route gets. Its pattern has to match the route the folder screen
        // navigates to, or that navigation finds no destination.
        val (nav, route) = folderNav { builder ->
            AppUtils.addNavDestination(
                builder,
                "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
                listOf(UiUtils.navArgument("itemId", NavHostArgConfig(8)), UiUtils.navArgument("itemType", NavHostArgConfig(20)),
                    UiUtils.navArgument("addonBaseUrl", NavArgumentConfig(1))),
                none,
            )
        }
        // Home's row of the collection: its folder's tile opens the folder's page.
        activity.setContent {
            // Composes the content for the controller's current entry, which is home right after
            // the graph is set, so home's row of the stored collection and its folder tile are
            // shown.
            app.navigation.ComposableRouteContent(nav, stream.badge.PlaybackAvailability(), activity).invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0)
        }
        // Each check idles the main looper for 300 ms, so posted work and the catalog load can
        // finish before the tile is looked for.
        waitFor {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
            ComposeScreen.findClickable("Classics") != null
        }
        // The click navigates, so the current entry becomes folder_detail with c1 and f1 as its
        // arguments.
        assertTrue(ComposeScreen.click("Classics"))
        val entry = nav.currentBackStackEntry!!
        assertEquals("c1/f1", entry.arguments!!.getString("collectionId") + "/" + entry.arguments!!.getString("folderId"))
        // Home's content is swapped for the route composed with that entry, because the test
        // drives the route itself rather than a NavHost.
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        // Waiting for the second title means the catalog's page has arrived.
        waitFor { ComposeScreen.findClickable("Second") != null }
        // The page's header shows both the folder's name and the collection's name.
        assertTrue("Classics" in ComposeScreen.texts() && "Evenings" in ComposeScreen.texts())

        // A plain click on a title navigates to its detail route, with the title's id and type as
        // arguments.
        assertTrue(ComposeScreen.click("First"))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt1", args.getString("itemId"))
        assertEquals("movie", args.getString("itemType"))
        val addon = args.getString("addonBaseUrl")
        // The addon's base URL arrives encoded in the route, so it is decoded before being
        // compared with the server's; the raw value is kept for the long-press check below.
        assertTrue(addon, java.net.URLDecoder.decode(addon, "UTF-8") == server.baseUrl)

        // A long press opens the title's poster options, whose details entry opens it too, from the row's addon.
        nav.popBackStack()
        // A long press opens the title's poster options instead of navigating.
        assertTrue(ComposeScreen.longClick("Second"))
        val details = RuntimeEnvironment.getApplication().getString(com.sysalin.tv.R.string.home_poster_dialog_details)
        // The same store and factory the route uses, so this returns the entry's existing
        // FolderDetailViewModel rather than a new one, and the test reads its poster-options
        // state.
        val options = ViewModelProvider.create(entry.viewModelStore, activity.defaultViewModelProviderFactory)[FolderDetailViewModel::class].posterOptions.state
        // The wait also needs addonBaseUrl filled, because the details entry builds the detail
        // route with it; an empty value would not match the plain click's addon.
        waitFor { ComposeScreen.findClickable(details) != null && options.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(details))
        assertEquals("tt2", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
        // The raw, still-encoded value is compared, so both paths must put the addon into the
        // route in the same form.
        assertEquals(addon, nav.currentBackStackEntry!!.arguments!!.getString("addonBaseUrl"))

        // Back on the folder's page leaves it for home (the first commit's NavigationAction 3).
        nav.popBackStack()
        // The options dialog has to be gone first, so the back press below reaches the page and
        // not the dialog.
        waitFor { ComposeScreen.findClickable(details) == null }
        // Back on the folder page pops it, leaving home as the current destination.
        assertTrue(ComposeScreen.pressBack())
        assertEquals("home", nav.currentBackStackEntry!!.destination.route)
    }

    @Test
    fun aTitleOpenedFromTheFolderTakesTheFocusAgainWhenThePageIsReturnedTo() {
        // Kept as a controller, not just the activity, so the test can pause and resume the
        // activity later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        saveFolder("c4", "f4", AddonCatalogCollectionSource("org.local", "movie", "top"))
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        // A shorter detail pattern is enough here, since only itemId is read.
        val (nav, route) = folderNav { builder ->
            AppUtils.addNavDestination(builder, "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}",
                listOf(UiUtils.navArgument("itemId", NavHostArgConfig(8)), UiUtils.navArgument("itemType", NavHostArgConfig(20))), none)
        }
        // Navigates straight to the folder route, skipping home's tile.
        nav.navigate("folder_detail/c4/f4")
        val entry = nav.currentBackStackEntry!!
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        // The first row's first poster takes the focus as the page shows (FolderTabContent's initial index).
        waitForTimed { ComposeScreen.focused?.texts()?.contains("First") == true }
        // Focus is moved to the second poster before it is clicked, so it is the row's last
        // focused poster when the page comes back.
        assertTrue(ComposeScreen.focus("Second"))
        assertTrue(ComposeScreen.click("Second"))
        assertEquals("tt2", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
        // Back on the page, the row's last focused poster (FolderTabContent's last index) takes the focus again.
        nav.popBackStack()
        // Clearing the focus and cycling pause and resume bring the page back without focus left
        // on any poster, so the restored focus has to come from what the row remembered.
        ComposeScreen.clearFocus()
        controller.pause().resume()
        waitForTimed { ComposeScreen.focused?.texts()?.contains("Second") == true }
    }

    @Test
    fun aFoldersTabsAreNamedByTheirCatalogsAndGenres() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two sources on the same catalog: one filtered by the genre Drama, one not; the filtered
        // one should hold tt1 only, the other both titles, which gives First twice and Second
        // once.
        saveFolder("c2", "f2", AddonCatalogCollectionSource("org.local", "movie", "top", "Drama"), AddonCatalogCollectionSource("org.local", "movie", "top"))
        val (nav, route) = folderNav()
        nav.navigate("folder_detail/c2/f2")
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        // The "all" tab lists each source under its catalog's name, a genre after it; the genre's source holds its titles only.
        waitFor { ComposeScreen.texts().filter { it == "First" || it == "Second" } == listOf("First", "First", "Second") }
        // A genre tab's label is the catalog's name, a middle dot and the genre, e.g. "Top ·
        // Drama"; the unfiltered source reads just "Top".
        val texts = ComposeScreen.texts()
        assertTrue(texts.toString(), "Top \u00b7 Drama" in texts && "Top" in texts)
    }

    @Test
    fun aFoldersRowIsTitledWithItsTypeWhileTheTypeSuffixIsOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One unfiltered source, so the folder has a single row to check the title of.
        saveFolder("c3", "f3", AddonCatalogCollectionSource("org.local", "movie", "top"))
        val (nav, route) = folderNav()
        nav.navigate("folder_detail/c3/f3")
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        // The catalog settings' type suffix is on by default: the row (the first commit's FolderTabContent) names its type.
        waitFor { ComposeScreen.findClickable("First") != null }
        // The expected title is the catalog's name, " - ", then the localised name of the movie
        // type.
        assertTrue(ComposeScreen.texts().toString(), "Top - " + activity.getString(com.sysalin.tv.R.string.type_movie) in ComposeScreen.texts())
    }

    @Test
    fun tmdbAndTraktSourcesLoadTheirTitles() {
        // Each request's path and query are recorded, so the test can check what the screen asked
        // TMDB and Trakt for.
        val queries = mutableListOf<String>()
        // TMDB and Trakt served here (in place of their hosts): the company's two discover pages, and a list that fails.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // One handler for every path: only /3/discover/movie succeeds, and anything else, the
            // Trakt list included, gets 500 with an empty array.
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                queries += path + "?" + exchange.requestURI.query
                // A query containing page=2 gets the second page, which holds Harbor Nights; any
                // other discover query gets page 1 of 2, which tells the client there is more to
                // load.
                val (code, text) = when {
                    path != "/3/discover/movie" -> 500 to "[]"
                    "page=2" in exchange.requestURI.query -> 200 to """{"page":2,"total_pages":2,"results":[{"id":78,"title":"Harbor Nights"}]}"""
                    else -> 200 to """{"page":1,"total_pages":2,"results":[{"id":77,"title":"Harbor Lights","poster_path":"/h.jpg"}]}"""
                }
                // Headers carry the UTF-8 body's byte count and go out before the body; closing
                // the body stream ends the exchange.
                val body = text.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(code, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // try/finally stops this server even when an assertion fails.
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Built over the graph's own preferences store and profile manager, so the view model
            // below reads the same saved collections.
            val store = CollectionsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
            runBlocking {
                // A COMPANY source with id 7, sort "popularity.desc" and genre filter "18", and a
                // Trakt list with id 42; the query checks below look for these same values.
                store.saveCollections(listOf(Collection("c9", "Studios", folders = listOf(CollectionFolder("f9", "Harbor", sources = listOf(
                    TmdbCollectionSource(TmdbCollectionSourceType.COMPANY, "Harbor Films", 7, TmdbCollectionMediaType.MOVIE, "popularity.desc", TmdbCollectionFilters(withGenres = "18")),
                    TraktCollectionSource(42L, "Picks", TmdbCollectionMediaType.MOVIE),
                ))))))
            }
            // A Moshi converter with Kotlin reflection, shared by both Retrofit clients.
            val moshi = MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
            val base = "http://127.0.0.1:${http.address.port}"
            // Both base URLs end in a slash, as Retrofit requires, and carry the /3/ and /trakt/
            // prefixes that the handler and the query checks expect.
            val tmdb = Retrofit.Builder().baseUrl("$base/3/").addConverterFactory(moshi).build().create(TmdbApi::class.java)
            val trakt = Retrofit.Builder().baseUrl("$base/trakt/").addConverterFactory(moshi).build().create(TraktListApi::class.java)
            // No detail destination is needed, as this test opens no title.
            val (nav, route) = folderNav()
            nav.navigate("folder_detail/c9/f9")
            val entry = nav.currentBackStackEntry!!
            // The route's view model in the entry's store, over the graph's services and the resolvers over this server.
            ViewModelProvider.create(entry.viewModelStore, object : ViewModelProvider.Factory {
                // Put in the entry's store before the route is composed, so a lookup of
                // FolderDetailViewModel in that store returns this instance with resolvers over
                // the local server; the SavedStateHandle gives it the same ids as the route.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = FolderDetailViewModel(
                    SavedStateHandle(mapOf("collectionId" to "c9", "folderId" to "f9")), activity, store,
                    graph.addonRepositoryProvider.get() as AddonRepository, graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore,
                    StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager), graph.service53.get() as CatalogRepository,
                    TmdbCollectionSourceResolver(tmdb, activity), TraktListRepository(trakt),
                    LibraryMetaSyncer(activity, graph.service106.get() as LibraryEntryOps, graph.service97.get() as WatchProgressOps,
                        graph.service52.get() as StreamSource, graph.service66.get() as WatchedSeriesStateHolder, graph.service56.get() as TmdbService),
                ) as T
            })[FolderDetailViewModel::class]
            activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
            // Two sources: the "all" tab leads and lists each source's titles under its label.
            waitFor { ComposeScreen.findClickable("Harbor Lights") != null }
            // The "all" tab's label and the TMDB source's label both show, so both sources made it
            // into the folder's tabs.
            assertTrue(activity.getString(com.sysalin.tv.R.string.collections_tab_all) in ComposeScreen.texts() && "Harbor Films" in ComposeScreen.texts())
            // The first discover query is page 1's; its parameters carry the source's company id,
            // genre filter and sort order.
            val discover = queries.first { it.startsWith("/3/discover/movie") }
            assertTrue(discover, "with_companies=7" in discover && "with_genres=18" in discover && "sort_by=popularity.desc" in discover)
            // More loads the next page after the titles shown.
            assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.collections_load_more)))
            // Harbor Nights comes from page 2.
            waitFor { ComposeScreen.findClickable("Harbor Nights") != null }
            // The first page's title is still shown, so the new page was added after it rather
            // than replacing it.
            assertTrue(ComposeScreen.findClickable("Harbor Lights") != null)

            // The Trakt tab asked for the list's movies in rank order, and shows why they failed.
            assertTrue(ComposeScreen.click("Picks"))
            // The list request got 500, and the tab shows an error text starting with "HTTP 500".
            waitFor { ComposeScreen.texts().any { it.startsWith("HTTP 500") } }
            // The recorded path carries the list id, the movie type and rank order ascending.
            assertTrue(queries.any { it.startsWith("/trakt/lists/42/items/movie/rank/asc") })
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            http.stop(0)
        }
    }
}
