/*
 * Drives EntityDetailViewModel against a local HTTP server answering TMDB-style requests and
 * recording each request path. The server answers by query. A company filter of 9 gets a 500. A
 * popularity-sorted request gets one show out of three pages. Anything else gets an empty page.
 * Each test builds the view model from the running app graph, with a Retrofit TmdbApi pointed at
 * this server. The view model therefore uses the app's stores but fetches from here. The route
 * test puts its own instance into the back stack entry's store before composing the route.
 */
package ui.catalog

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.navigation.ComposableRoute
import app.navigation.TmdbEntityUrls
import kotlin.reflect.KClass
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.di.ServiceComponent
import app.library.LibraryMetaSyncer
import app.metadata.CatalogCategory
import app.metadata.CatalogSource
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import app.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.remote.api.TmdbApi
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
import testutil.appNavController

/** The company/network page's view model loads its rails from TMDB: a network's shows only, empty rails left out; a failure leaves an error. Its route shows the rails; a long press gives the poster options. */
@RunWith(RobolectricTestRunner::class)
class EntityDetailViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because the server's thread appends while the test thread reads.
     */
    private val paths = Collections.synchronizedList(mutableListOf<String>())
    /** While set, a page 2 request waits for it, so a load is surely still running. */
    @Volatile private var holdPageTwo: CountDownLatch? = null
    /**
     * Port 0 picks a free port, read back later through address.port; a backlog of 0 takes the
     * system default.
     */
    private val tmdb = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val query = exchange.requestURI.query.orEmpty()
            paths += exchange.requestURI.path
            // Splitting on & matches the parameter exactly, so page=20 would not count. The hold
            // ends after 30 s at most, and the request is then answered anyway.
            if ("page=2" in query.split("&")) holdPageTwo?.await(30, TimeUnit.SECONDS)
            // Checked in order, so a query with both with_companies=9 and popularity sorting still
            // gets the 500. total_pages 3 on page 1 leaves further pages, which the tests read
            // back as hasMore.
            val (code, text) = when {
                "with_companies=9" in query -> 500 to "{}"
                "sort_by=popularity.desc" in query -> 200 to
                    """{"page":1,"total_pages":3,"results":[{"id":5,"media_type":"tv","name":"Harbor Lights"}]}"""
                else -> 200 to """{"page":1,"total_pages":0,"results":[]}"""
            }
            val body = text.toByteArray()
            // The length passed is the byte count of the body, which is what sendResponseHeaders
            // expects.
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() {
        // Releases any request still held, so the server is not left with a waiting handler;
        // stop(0) waits no time for open exchanges.
        holdPageTwo?.countDown()
        tmdb.stop(0)
    }

    /**
     * Builds the view model by hand from the app graph's stores, with only its TMDB service
     * pointed at the local server. The args become its SavedStateHandle, as a route's arguments
     * would.
     */
    private fun viewModel(graph: ServiceComponent, args: Map<String, Any?>): EntityDetailViewModel {
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${tmdb.address.port}/3/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TmdbApi::class.java)
        return EntityDetailViewModel(
            context, TmdbMetadataService(api), graph.service29.get() as TmdbSettingsDataStore,
            graph.service97.get() as WatchProgressOps, graph.service66.get() as WatchedSeriesStateHolder,
            graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore,
            LibraryMetaSyncer(
                context, graph.service106.get() as LibraryEntryOps, graph.service97.get() as WatchProgressOps,
                graph.service52.get() as StreamSource, graph.service66.get() as WatchedSeriesStateHolder,
                graph.service56.get() as TmdbService,
            ),
            SavedStateHandle(args),
        )
    }

    @Test
    fun aNetworkLoadsItsShowRailsAndACompanyFailureIsAnError() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = (context as SysalinApplication).b() as ServiceComponent

        // The kind carries spaces and capitals, yet the load takes the network path, as the
        // discover/tv requests below show.
        val network = viewModel(graph, mapOf("entityKind" to " Network ", "entityId" to 49, "entityName" to "Blue%20Net"))
        waitFor { network.resultState.value !is LoadingState }
        val rails = (network.resultState.value as SuccessState).data.rails
        // Only the TV popular rail is kept; the other requests got empty pages, and their rails
        // are left out.
        assertEquals(listOf(CatalogCategory.TV to CatalogSource.POPULAR), rails.map { it.category to it.source })
        assertEquals(listOf("tmdb:5"), rails[0].items.map { it.id })
        assertTrue(rails[0].hasMore && rails[0].page == 1 && !rails[0].loading)
        // The path list is the failure message, so a stray request shows up in it.
        assertTrue(paths.toString(), paths.all { it == "/3/discover/tv" })
        // The page size follows the layout's column count, 12 until one is stored.
        assertEquals(12, network.pageSizeFlow.value)

        // entityId 9 puts with_companies=9 in the query, which the server answers with a 500.
        val company = viewModel(graph, mapOf("entityKind" to "company", "entityId" to 9))
        waitFor { company.resultState.value !is LoadingState }
        assertTrue(company.resultState.value.toString(), company.resultState.value is ErrorState)
    }

    @Test
    fun aRailAsksForItsNextPageOnceAndMergesIt() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val network = viewModel(graph, mapOf("entityKind" to "network", "entityId" to 49))
        waitFor { network.resultState.value !is LoadingState }
        // The request count after the first load, so the check at the end counts only next-page
        // calls.
        val firstLoad = paths.size
        // The view model's dispatch lambda with kind 15, called below with a category and a
        // source.
        val loadNext = app.dispatch.SwitchLambda(network, 15)
        // Set before the calls, so the page-2 request blocks in the server and the first call is
        // still loading when the second arrives.
        val hold = CountDownLatch(1).also { holdPageTwo = it }
        loadNext(CatalogCategory.TV, CatalogSource.POPULAR)
        loadNext(CatalogCategory.TV, CatalogSource.POPULAR)
        // Lets the held page-2 request answer.
        hold.countDown()
        // The load publishes the page, then releases the rail's name.
        waitFor { (network.resultState.value as SuccessState).data.rails[0].page == 2 && network.inFlightNames.isEmpty() }
        val rail = (network.resultState.value as SuccessState).data.rails[0]
        // The repeated item is kept once, the second call was refused while the first was loading.
        assertEquals(listOf("tmdb:5"), rail.items.map { it.id })
        assertTrue(rail.hasMore && !rail.loading)
        // Exactly one more request, so the refused second call made none.
        assertEquals(firstLoad + 1, paths.size)
    }

    @Test
    fun theEntityRouteShowsTheRailsPagesOnFocusAndATitleOpensItsDetails() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val nav = appNavController()
        // The entry's arguments come from the URL that TmdbEntityUrls builds, so the name with a
        // space is shown back as Blue Net.
        nav.navigate(TmdbEntityUrls.buildEntityBrowseUrl(49, "network", "Blue Net", "tv"))
        val entry = nav.currentBackStackEntry!!
        // The entry's view model, over TMDB served here (in place of its host), before the route asks for it.
        val network = ViewModelProvider.create(entry.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
                viewModel(graph, entry.arguments!!.keySet().associateWith { entry.arguments!!.get(it) }) as T
        })[EntityDetailViewModel::class]
        // Composes route body 11 for this entry directly, without a NavHost.
        activity.setContent { ComposableRoute(nav, 11).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }

        waitFor { "Harbor Lights" in ComposeScreen.texts() }
        assertTrue("Blue Net" in ComposeScreen.texts())
        // Focus on the rail's last title loads its next page.
        assertTrue(ComposeScreen.focus("Harbor Lights"))
        // Page 2 shows that focusing the last title asked for the next page.
        waitFor { (network.resultState.value as SuccessState).data.rails[0].page == 2 }
        assertTrue(ComposeScreen.click("Harbor Lights"))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/") }
        assertEquals("tmdb:5", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))

        // Back on the page, the opened title takes the focus again (ResumeObserver kind 0).
        nav.popBackStack()
        // Focus is cleared first, so focus on Harbor Lights after resume must come from the page
        // restoring it.
        ComposeScreen.clearFocus()
        // Pause then resume gives the page a fresh resume event.
        controller.pause().resume()
        waitFor { ComposeScreen.focused?.texts()?.contains("Harbor Lights") == true }

        // A long press opens the title's poster options, whose details entry opens it too.
        assertTrue(ComposeScreen.longClick("Harbor Lights"))
        // The label is read from resources, so the test follows the app's own string.
        val details = context.getString(com.sysalin.tv.R.string.home_poster_dialog_details)
        waitFor { ComposeScreen.findClickable(details) != null }
        assertTrue(ComposeScreen.click(details))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/") }
        assertEquals("tmdb:5", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
    }
}
