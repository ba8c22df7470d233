/*
 * Runs the person detail route end to end under Robolectric, with a local HttpServer answering the
 * TMDB person and combined-credits paths. The first person request gets an error and later ones
 * succeed. The test builds a navigation graph by hand with just the home, person and detail
 * destinations, then navigates to the person route. It places a PersonDetailViewModel over that
 * API and the app graph's services in the entry's store, and runs the route's content as the
 * activity's content. Retry, opening a credit, long-press poster options and the watched mark are
 * then driven through ComposeScreen. Results are read from the back stack, the log and the
 * rendered tree.
 */
package app.ui.library

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.di.ServiceComponent
import app.library.LibraryMetaSyncer
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import app.moshi.MoshiConverterFactory
import app.navigation.ComposableRoute
import app.navigation.NavActionBuilder
import app.navigation.NavArgumentConfig
import app.settings.AppUtils
import app.settings.UiUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.remote.api.TmdbApi
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlin.reflect.KClass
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

/** The cast_detail route loads the person from TMDB, retries after a failure, and opens a title they are known for, or its poster options; a watched title's poster is marked. */
@RunWith(RobolectricTestRunner::class)
class PersonDetailScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Counts person requests made on the server's handler thread. getAndIncrement returns 0 only
     * for the very first one, which is answered with status 500.
     */
    private val personCalls = AtomicInteger()
    /**
     * Port 0 lets the system pick a free port, which the Retrofit base URL reads back. Any path
     * besides the person and its combined credits gets 404 with an empty object.
     */
    private val tmdb = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, text) = when (exchange.requestURI.path) {
                // The first person request fails, as a network error would.
                "/3/person/501" -> if (personCalls.getAndIncrement() == 0) 500 to "{}" else 200 to
                    """{"id":501,"name":"Ada Stone","biography":"Born by the sea.","known_for_department":"Acting"}"""
                "/3/person/501/combined_credits" -> 200 to
                    """{"cast":[{"id":77,"media_type":"tv","name":"Night Harbor","vote_count":50,"first_air_date":"2021-03-01"}]}"""
                else -> 404 to "{}"
            }
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The body's exact byte length is sent as a fixed content length before the body is
            // written.
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /**
     * Stops the server at once after every test.
     */
    @After
    fun stop() = tmdb.stop(0)

    @Test
    fun aFailedLoadRetriesThenShowsThePersonWhoseTitleOpensItsDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The application object yields the ServiceComponent whose providers supply the stores and
        // services given to the view model below.
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        // The base URL keeps the /3/ prefix that the server's person paths start with. Moshi with
        // the Kotlin reflection adapter decodes the JSON replies.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${tmdb.address.port}/3/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TmdbApi::class.java)
        // A four-argument no-op, used as content for the destinations this test never renders.
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        val nav = NavHostController(null)
        // The person destination's content is kept in route so it can be run for the entry
        // directly further down.
        val route = ComposableRoute(nav, 9)
        val builder = NavGraphBuilder("home")
        // Home is the graph's start destination and only needs to exist, so it gets the no-op
        // content.
        AppUtils.addNavDestination(builder, "home", null, none)
        // The person route as the app's graph (app.player.SwitchLambda3) declares it.
        AppUtils.addNavDestination(
            builder,
            "cast_detail/{personId}/{personName}?preferCrew={preferCrew}",
            listOf(
                UiUtils.navArgument("personId", NavActionBuilder(9)),
                UiUtils.navArgument("personName", NavArgumentConfig(10)),
                UiUtils.navArgument("preferCrew", NavArgumentConfig(14)),
            ),
            route,
        )
        // The detail destination has no content; the test reads only its itemId argument off the
        // back stack once a credit is opened.
        AppUtils.addNavDestination(builder, "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}", null, none)
        // The graph must be set before navigate, or the route string cannot be resolved.
        nav.graph = builder.build()
        // The space in the name is percent-encoded in the route, and preferCrew is passed as
        // false.
        nav.navigate("cast_detail/501/Ada%20Stone?preferCrew=false")
        // The person entry is now on top; its view model store and its arguments feed the factory
        // below.
        val entry = nav.currentBackStackEntry!!
        // The route's view model in the entry's store, over the graph's services and TMDB served here (in place of its host).
        ViewModelProvider.create(entry.viewModelStore, object : ViewModelProvider.Factory {
            // The cast is unchecked because this factory only builds PersonDetailViewModel. The
            // bracket lookup stores it under the class's default key, so a later lookup of the
            // same class in this entry's store returns this instance.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
                PersonDetailViewModel(
                    context, TmdbMetadataService(api), graph.service29.get() as TmdbSettingsDataStore,
                    graph.service97.get() as WatchProgressOps, graph.service66.get() as WatchedSeriesStateHolder,
                    graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore,
                    LibraryMetaSyncer(
                        context, graph.service106.get() as LibraryEntryOps, graph.service97.get() as WatchProgressOps,
                        graph.service52.get() as StreamSource, graph.service66.get() as WatchedSeriesStateHolder,
                        graph.service56.get() as TmdbService,
                    ),
                    SavedStateHandle(entry.arguments!!.keySet().associateWith { entry.arguments!!.get(it) }),
                ) as T
        })[PersonDetailViewModel::class]
        // The route's content is invoked for the person entry with an animated content scope, so
        // it renders as the whole activity content without a NavHost.
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }

        val retry = context.getString(R.string.cast_detail_retry)
        // The retry button appears once the first request has failed. The name is still shown, and
        // since that request failed it can only come from the personName argument.
        waitFor { ComposeScreen.findClickable(retry) != null }
        assertTrue("Ada Stone" in ComposeScreen.texts())
        // The failed load's message (ErrorResult) shows above the retry.
        assertTrue(context.getString(R.string.error_unknown) in ComposeScreen.texts())
        // Retry makes a second person request, which the server now answers with the full person.
        assertTrue(ComposeScreen.click(retry))
        waitFor { "Born by the sea." in ComposeScreen.texts() }
        assertTrue(context.getString(R.string.person_known_for) in ComposeScreen.texts())
        // This title is the single entry in the combined credits, and clicking it navigates to the
        // detail route.
        assertTrue(ComposeScreen.click("Night Harbor"))
        // The detail id is the TMDB id 77 with a tmdb: prefix.
        assertEquals("tmdb:77", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))

        // A long press opens the title's poster options, whose details entry opens it too.
        nav.popBackStack()
        // Popping the back stack returned to the person entry, so the credit is on screen again to
        // long press.
        assertTrue(ComposeScreen.longClick("Night Harbor"))
        val details = context.getString(R.string.home_poster_dialog_details)
        waitFor { ComposeScreen.findClickable(details) != null }
        // A series whose episodes can't be listed (no addon here) is not marked watched: the mark goes back.
        val markWatched = context.getString(R.string.home_poster_dialog_mark_watched)
        // The series' episodes cannot be listed, so the toggle fails. The logged failure and the
        // mark-watched entry becoming clickable again show the change was undone.
        assertTrue(ComposeScreen.click(markWatched))
        waitFor { org.robolectric.shadows.ShadowLog.getLogsForTag("PosterOptionsCtrl").any { it.msg.startsWith("Failed to toggle series watched") } }
        waitFor { ComposeScreen.findClickable(markWatched) != null }
        // The poster options' details entry opens the same tmdb:77 detail route as a plain click.
        assertTrue(ComposeScreen.click(details))
        assertEquals("tmdb:77", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))

        // The poster takes its corner mark once the series is watched on the active profile.
        nav.popBackStack()
        // A tile counts as marked when any node in its flattened tree carries a zIndex modifier of
        // 2f.
        fun marked() = ComposeScreen.findClickable("Night Harbor")!!.flatten().any { NamedModifier("zIndex", listOf(2f)) in it.modifiers }
        assertTrue(!marked())
        // The watched set is written straight into the state holder under the same tmdb:77 id; the
        // poster must pick the change up without any click.
        runBlocking { (graph.service66.get() as WatchedSeriesStateHolder).setWatchedSeries(setOf("tmdb:77")) }
        waitFor { marked() }
    }
}
