/*
 * Drives the detail route under Robolectric against one local HTTP server that answers for the
 * addon, TMDB, Trakt's comments and the trailer host, choosing the response by request path. open
 * builds the activity, may install a streams addon, puts a hand-built MetaDetailsViewModel over
 * that server into the activity's store, builds a nav graph with the detail route and the routes
 * it leads to, navigates to the item and composes the route. Tests seed settings, watched marks or
 * progress through the service graph before open, then assert on screen texts and on the arguments
 * of the current back-stack entry. A counter and a flag on the test let a test count or change the
 * server's answers.
 */
package app.ui.detail

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.navigation.ComposableRoute
import app.navigation.Detail
import app.navigation.NavActionBuilder
import app.navigation.NavArgumentConfig
import app.navigation.NavHostArgConfig
import app.settings.AppUtils
import app.settings.UiUtils
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.data.sync.StreamSource
import app.di.ServiceComponent
import app.metadata.TmdbMetadataService
import app.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.remote.api.TmdbApi
import kotlin.reflect.KClass
import retrofit2.Retrofit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import testutil.waitFor
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.profile.ProfileManager
import com.sysalin.tv.data.local.EPISODE_SHUFFLE_ENABLED
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import playback.EpisodeShuffleResolver
import okhttp3.OkHttpClient
import app.content.TrailerService
import app.sync.LibrarySyncRepository
import app.sync.CommentsRepository
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.local.LibraryMutationStore

/** The detail route loads the item's meta from its addon, shows it, and plays an episode of the chosen season. */
@RunWith(RobolectricTestRunner::class)
class MetaDetailsScreenTest {
    /**
     * The application context, used for string lookups.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Counts TMDB find calls for tt9, so a test can check that the id lookup is made only once.
     */
    private val finds = java.util.concurrent.atomic.AtomicInteger()
    // The addon knows tt0 only once this is set (a retry then finds it).
    private val tt0Served = java.util.concurrent.atomic.AtomicBoolean()
    /**
     * Port 0 lets the system pick a free port; every base URL below reads it back from
     * addon.address.
     */
    private val addon = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            if (exchange.requestURI.path == "/3/find/tt9") finds.incrementAndGet()
            // Known paths get a fixed body; any other path, such as Trakt comments for tt7, gets
            // 404 with an empty object.
            val (code, text) = when (exchange.requestURI.path) {
                "/trakt/shows/tt9/comments/newest" -> 200 to
                    """[{"id":1,"comment":"A slow, lovely watch.","likes":3,"user":{"username":"gull","name":"Gull"}},
                    {"id":2,"comment":"Twist at the end!","spoiler":true,"user":{"username":"tern"}}]"""
                "/trakt/shows/tt9/seasons/1/episodes/1/comments/newest" -> 200 to """[{"id":3,"comment":"The arrival scene.","user":{"username":"gull"}}]"""
                "/3/find/tt9" -> 200 to """{"tv_results":[{"id":77}]}"""
                "/3/tv/77" -> 200 to """{"id":77,"name":"Night Harbor","created_by":[{"id":601,"name":"Rex Vale"}],"networks":[{"id":213,"name":"Harbor One"}],"production_companies":[{"id":9,"name":"Tide Films"}]}"""
                "/3/tv/77/aggregate_credits" -> 200 to """{"cast":[{"id":501,"name":"Ada Stone","order":0,"roles":[{"character":"Mara Quay","episode_count":8}]}]}"""
                "/3/tv/77/videos" -> 200 to """{"results":[{"key":"Tr4iler0001","site":"YouTube","type":"Trailer","name":"Harbor Trailer"}]}"""
                "/3/tv/77/recommendations" -> 200 to """{"results":[{"id":88,"name":"Cold Shore","media_type":"tv"},{"id":89,"name":"Far Light","media_type":"tv","first_air_date":"2099-05-01"}]}"""
                "/meta/series/tt9.json" -> 200 to """{"meta":{"id":"tt9","type":"series","name":"Night Harbor","releaseInfo":"2021",
                    "description":"Keepers of a lighthouse.","genres":["Drama"],"videos":[
                    {"id":"tt9:1:1","title":"Arrival","season":1,"episode":1},
                    {"id":"tt9:2:1","title":"Storm","season":2,"episode":1}]}}"""
                // A series whose episode ratings TMDB's season calls give (8.44 and 9.75, then 6.5); season 0 is specials.
                "/meta/series/tt6.json" -> 200 to """{"meta":{"id":"tt6","type":"series","name":"Salt Road","videos":[
                    {"id":"tt6:1:1","title":"Dust","season":1,"episode":1},{"id":"tt6:1:2","title":"Well","season":1,"episode":2},
                    {"id":"tt6:2:1","title":"Ford","season":2,"episode":1}]}}"""
                "/3/find/tt6" -> 200 to """{"tv_results":[{"id":66}]}"""
                "/3/tv/66" -> 200 to """{"id":66,"name":"Salt Road","seasons":[{"season_number":0},{"season_number":1},{"season_number":2}]}"""
                "/3/tv/66/season/1" -> 200 to """{"season_number":1,"episodes":[{"episode_number":1,"vote_average":8.44},{"episode_number":2,"vote_average":9.75}]}"""
                "/3/tv/66/season/2" -> 200 to """{"season_number":2,"episodes":[{"episode_number":1,"vote_average":6.5}]}"""
                // A series with specials (season 0).
                "/meta/series/tt4.json" -> 200 to """{"meta":{"id":"tt4","type":"series","name":"Glass Bay","videos":[
                    {"id":"tt4:1:1","title":"Tide","season":1,"episode":1},{"id":"tt4:0:1","title":"Making Of","season":0,"episode":1}]}}"""
                "/meta/series/tt0.json" -> if (tt0Served.get()) 200 to """{"meta":{"id":"tt0","type":"series","name":"Late Ferry"}}""" else 404 to "{}"
                "/meta/series/tt8.json" -> 200 to """{"meta":{"id":"tt8","type":"series","name":"Low Tide","videos":[
                    {"id":"tt8:1:1","title":"Ebb","season":1,"episode":1},{"id":"tt8:1:2","title":"Flow","season":1,"episode":2}]}}"""
                // A title only an installed addon knows (its ids start "kt:").
                "/meta/movie/kt:5.json" -> 200 to """{"meta":{"id":"kt:5","type":"movie","name":"Paper Kite","description":"A kite over the bay."}}"""
                "/meta/movie/tt7.json" -> 200 to """{"meta":{"id":"tt7","type":"movie","name":"Lantern","imdbRating":"7.4",
                    "trailerStreams":[{"ytId":"AbCdEfGhIj0","title":"Official Trailer"}]}}"""
                // A trailer whose id is no YouTube video id, so no address resolves for it.
                "/meta/movie/tt71.json" -> 200 to """{"meta":{"id":"tt71","type":"movie","name":"Dim Lantern",
                    "trailerStreams":[{"ytId":"none","title":"Broken Trailer"}]}}"""
                // The trailer host's player endpoint (in place of YouTube's).
                "/youtubei/v1/player" -> 200 to """{"playabilityStatus":{"status":"OK"},"streamingData":{"formats":[
                    {"url":"http://media.test/low.mp4","height":360},{"url":"http://media.test/trailer.mp4","height":720}]}}"""
                else -> 404 to "{}"
            }
            // Headers carry the UTF-8 body's byte count and go out before the body; closing the
            // body stream ends the exchange.
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Started as the instance is built, so the port is known when open builds its URLs.
        start()
    }

    /**
     * Stops this test's server once the test ends.
     */
    @After
    fun stop() = addon.stop(0)

    /**
     * A getter, so each use reads the application's current graph.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    /**
     * The graph's layout preference store, also handed to the view model, so settings written
     * through it are the ones the page reads.
     */
    private fun layout() = graph.service3.get() as LayoutPreferenceDataStore

    private fun tmdbSettings() = graph.service29.get() as TmdbSettingsDataStore

    /**
     * Built fresh on each call over the graph's preferences store and profile manager, so settings
     * written through one instance are read by the one the view model holds.
     */
    private fun catalogPrefs() = StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)

    /**
     * fromAddon decides whether the addon's URL goes into the route; season and episode pass a
     * return episode; playOnLoad starts playback; savedReturn writes a return point into the
     * entry's saved state; streams decides whether a stream-giving addon is installed.
     */
    private fun open(itemId: String, type: String = "series", playOnLoad: Boolean = false, season: Int? = null, episode: Int? = null, streams: Boolean = true, fromAddon: Boolean = true, savedReturn: Pair<Int, Int>? = null): NavHostController {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An installed addon that gives streams for series and movies, so play may start, and the meta of its own "kt:" titles.
        if (streams) runBlocking {
            (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).cacheAddons(listOf(com.sysalin.tv.domain.model.Addon(
                "streams", "Streams", "http://127.0.0.1:${addon.address.port}",
                resources = listOf(com.sysalin.tv.domain.model.AddonResource("stream", listOf("series", "movie")), com.sysalin.tv.domain.model.AddonResource("meta", listOf("movie"), listOf("kt:"))),
            )), true)
        }
        // The route's view model, over the graph's meta source and TMDB served here (in place of its host).
        val tmdb = Retrofit.Builder().baseUrl("http://127.0.0.1:${addon.address.port}/3/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TmdbApi::class.java)
        // Trakt's comments, served here too.
        val trakt = Retrofit.Builder().baseUrl("http://127.0.0.1:${addon.address.port}/trakt/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        // Put in the activity's store before the route is composed, so a lookup of
        // MetaDetailsViewModel in that store returns this instance, built with TMDB, Trakt
        // comments and trailers all over the local server.
        ViewModelProvider.create(activity.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
                MetaDetailsViewModel(
                    graph.service52.get() as StreamSource, TmdbMetadataService(tmdb), graph.service75.get() as EpisodeShuffleResolver,
                    EpisodeShuffleRepository(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager, layout()),
                    graph.profileManagerProvider.get() as ProfileManager, graph.service51.get() as WatchedItemsPreferences, layout(),
                    graph.service106.get() as LibrarySyncRepository, context, graph.service97.get() as WatchProgressRepository2,
                    TrailerService(app.content.MetaRepository(OkHttpClient(), "http://127.0.0.1:${addon.address.port}")),
                    CommentsRepository(trakt), graph.service22.get() as TraktSettingsDataStore, tmdbSettings(), catalogPrefs(),
                    traktRelatedRepository = graph.service149.get() as app.sync.TraktRelatedRepository, ixrivoRelatedService = graph.service147.get() as app.ixrivo.IxrivoRelatedService,
                    ixrivoAuthRepository = graph.service145.get() as app.ixrivo.IxrivoAuthRepository, traktAuthDataStore = graph.service142.get() as com.sysalin.tv.data.local.AuthDataStore,
                ) as T
        })[MetaDetailsViewModel::class]
        // No-op content for the destinations the page only navigates to.
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        val nav = NavHostController(null)
        // The route registered as the detail destination, then invoked directly with the entry
        // below.
        val route = ComposableRoute(nav, 13)
        val builder = NavGraphBuilder("home")
        // Home is the start destination, so the detail entry has one below it.
        AppUtils.addNavDestination(builder, "home", null, none)
        // The detail route as the app's graph (app.player.SwitchLambda3) declares it.
        AppUtils.addNavDestination(
            builder,
            "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
            listOf(
                UiUtils.navArgument("itemId", NavHostArgConfig(8)),
                UiUtils.navArgument("itemType", NavHostArgConfig(20)),
                UiUtils.navArgument("addonBaseUrl", NavArgumentConfig(1)),
                UiUtils.navArgument("returnToHomeOnBack", NavActionBuilder(4)),
            ),
            route,
        )
        // The cast, entity-browse, stream and player routes exist only so the page's navigation
        // finds a destination; tests read their arguments from the back stack.
        AppUtils.addNavDestination(builder, "cast_detail/{personId}/{personName}?preferCrew={preferCrew}", null, none)
        AppUtils.addNavDestination(builder, "tmdb_entity_browse/{entityKind}/{entityId}/{entityName}?sourceType={sourceType}", null, none)
        AppUtils.addNavDestination(builder, "stream/{videoId}/{contentType}/{title}?season={season}&episode={episode}&startFromBeginning={startFromBeginning}&manualSelection={manualSelection}&contentId={contentId}&returnToDetailOnBack={returnToDetailOnBack}", null, none)
        AppUtils.addNavDestination(builder, "player/{streamUrl}/{title}?streamName={streamName}", null, none)
        // The graph has to be set before navigate, or no destination matches.
        nav.graph = builder.build()
        // Detail.buildRoute fills the route's arguments; the addon's URL is passed only when
        // fromAddon, and is null otherwise.
        nav.navigate(Detail.buildRoute(itemId, type, "http://127.0.0.1:${addon.address.port}".takeIf { fromAddon }, season = season, episode = episode, playOnLoad = playOnLoad))
        val entry = nav.currentBackStackEntry!!
        // A return point kept in the entry's saved state, as the player's back writes it (AppHelpers.navigateToDetail).
        savedReturn?.let { (s, e) -> entry.savedStateHandle["returnFocusSeason"] = s; entry.savedStateHandle["returnFocusEpisode"] = e }
        // Inside the shell's Screen, which provides the stream availability.
        activity.setContent { app.ui2.Screen { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) } }
        // Returned so tests can follow what the page navigated to.
        return nav
    }

    @Test
    fun showsTheMetaAndPlaysAnEpisodeOfTheChosenSeason() {
        // tt9 is a series with one episode in each of seasons 1 and 2.
        val nav = open("tt9")
        waitFor { "Night Harbor" in ComposeScreen.texts() }
        assertTrue("Keepers of a lighthouse." in ComposeScreen.texts())
        // An episode row reads as the localised season-and-episode label, two spaces, then the
        // episode's title.
        val arrival = context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"
        assertTrue(arrival in ComposeScreen.texts())

        // Picking season 2's tab swaps the list: Storm appears and Arrival goes.
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_season, 2)))
        val storm = context.getString(R.string.season_episode_format, 2, 1) + "  Storm"
        waitFor { storm in ComposeScreen.texts() && arrival !in ComposeScreen.texts() }
        // Clicking an episode navigates to the stream route with its video id and season number.
        assertTrue(ComposeScreen.click(storm))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt9:2:1", args.getString("videoId"))
        assertEquals("2", args.getString("season"))
        // The first commit's play action (VideoActionReference): the title's id, and back to the page for a series.
        assertEquals("tt9" to "true", args.getString("contentId") to args.getString("returnToDetailOnBack"))
    }

    @Test
    fun theSpecialsSeasonsTabReadsAsTheSpecials() {
        // tt4 has one episode in season 1 and one in season 0.
        open("tt4")
        val tide = context.getString(R.string.season_episode_format, 1, 1) + "  Tide"
        waitFor { tide in ComposeScreen.texts() }
        // The first commit's season card names season 0 the specials, not a numbered season.
        assertTrue(context.getString(R.string.episodes_season, 0) !in ComposeScreen.texts())
        // The specials tab is found by its own string; opening it shows the season-0 episode and
        // hides season 1's.
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_specials)))
        val makingOf = context.getString(R.string.season_episode_format, 0, 1) + "  Making Of"
        waitFor { makingOf in ComposeScreen.texts() && tide !in ComposeScreen.texts() }
    }

    @Test
    fun aTitleOpenedWithoutItsAddonGetsItsMetaFromAnInstalledAddonServingIt() {
        // As from a list that keeps no addon: the enabled addons serving its meta are asked.
        open("kt:5", "movie", fromAddon = false)
        // The route carried no addon URL, so the meta came from the installed addon whose meta
        // resource lists the "kt:" prefix.
        waitFor { "Paper Kite" in ComposeScreen.texts() && "A kite over the bay." in ComposeScreen.texts() }
    }

    @Test
    fun playWithoutAnAddonGivingStreamsSaysSoAndStaysOnThePage() {
        // streams = false installs no addon, so nothing gives streams for the episode.
        val nav = open("tt9", streams = false)
        val arrival = context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"
        waitFor { arrival in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(arrival))
        // A toast explains that playback is unavailable, and the current route is still detail.
        assertEquals(context.getString(R.string.playback_unavailable_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/"))
    }

    @Test
    fun aSeriesShowsItsEpisodeRatingsBySeason() {
        // tt6 maps to TMDB id 66, whose season 1 and 2 calls give the episode ratings.
        open("tt6")
        // Ratings show with one decimal: 8.44 reads as 8.4 and 9.75 as 9.8; season 2's 6.5 stays
        // out until its chip is picked.
        waitFor { "8.4" in ComposeScreen.texts() && "9.8" in ComposeScreen.texts() }
        assertTrue("6.5" !in ComposeScreen.texts())
        // The season chip shows that season's ratings.
        assertTrue(ComposeScreen.click("2"))
        // Season 2's chip swaps season 1's ratings for its own.
        waitFor { "6.5" in ComposeScreen.texts() && "8.4" !in ComposeScreen.texts() }
    }

    @Test
    fun ratingsOfUnwatchedEpisodesHideWhenTheSettingSaysSo() {
        // The setting and S1E2 of tt6 are written for profile 1 before the page opens.
        runBlocking {
            catalogPrefs().setDetailImdbRatingsVisibility(com.sysalin.tv.domain.model.DetailImdbRatingsVisibility.HIDE_UNWATCHED_EPISODES)
            (graph.service51.get() as WatchedItemsPreferences).addWatchedItems(listOf(WatchedItem("tt6", "series", "Salt Road", 1, 2, watchedAt = 1L)), 1)
        }
        // The page reads the marked S1E2 through app.sync.TransformingFlow variant 4 (ContentStateCollector mode 6).
        open("tt6")
        // With unwatched episodes hidden, the watched S1E2 keeps its 9.8, while the unwatched S1E1
        // shows a dash instead of 8.4.
        waitFor { "9.8" in ComposeScreen.texts() && "—" in ComposeScreen.texts() }
        assertTrue("8.4" !in ComposeScreen.texts())
    }

    @Test
    fun aReturnEpisodeOpensItsSeasonFocused() {
        // As a watch party opens the page at its episode.
        open("tt9", season = 2, episode = 1)
        // The return episode 2x1 opens season 2, so Storm takes the focus and season 1's Arrival
        // is not listed.
        val storm = context.getString(R.string.season_episode_format, 2, 1) + "  Storm"
        waitFor { ComposeScreen.focused?.texts()?.contains(storm) == true }
        assertTrue(context.getString(R.string.season_episode_format, 1, 1) + "  Arrival" !in ComposeScreen.texts())
    }

    @Test
    fun aSavedReturnPointOpensItsEpisodeOnceThenIsCleared() {
        // The return point 2x1 is written into the entry's saved state, not passed in the route.
        val nav = open("tt9", savedReturn = 2 to 1)
        val storm = context.getString(R.string.season_episode_format, 2, 1) + "  Storm"
        waitFor { ComposeScreen.focused?.texts()?.contains(storm) == true }
        // Spent: the first commit's RestoreSelectionAction kind 1 clears both keys.
        val saved = nav.currentBackStackEntry!!.savedStateHandle
        // Both keys become null once the episode has been focused, so the return point is used
        // only once.
        waitFor { saved.get<Int>("returnFocusSeason") == null }
        assertEquals(null, saved.get<Int>("returnFocusEpisode"))
    }

    @Test
    fun tmdbGivesTheCastCompaniesAndTitlesLikeItWhichOpenTheirPages() {
        // TMDB is on, its production companies switched off; unreleased titles hidden.
        runBlocking { tmdbSettings().setEnabled(true); tmdbSettings().setShowProductions(false); catalogPrefs().setHideUnreleasedContent(true) }
        // The settings were written before open, so the page reads them as it loads.
        val nav = open("tt9")
        // The cast member, the recommendation and the network all come from the TMDB answers for
        // id 77.
        waitFor { ComposeScreen.findClickable("Ada Stone") != null && ComposeScreen.findClickable("Cold Shore") != null && ComposeScreen.findClickable("Harbor One") != null }
        // A cast card shows the character played.
        assertTrue("Mara Quay" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click("Ada Stone"))
        val actor = nav.currentBackStackEntry!!.arguments!!
        // A cast member opens the person route with crew credits not first.
        assertEquals(listOf("501", "false"), listOf(actor.getString("personId"), actor.getString("preferCrew")))
        nav.popBackStack()
        // The show's creator opens their page with their crew credits first.
        assertTrue(ComposeScreen.click("Rex Vale"))
        val creator = nav.currentBackStackEntry!!.arguments!!
        // The creator opens the same route with preferCrew true.
        assertEquals(listOf("601", "true"), listOf(creator.getString("personId"), creator.getString("preferCrew")))
        nav.popBackStack()
        assertTrue(ComposeScreen.click("Cold Shore"))
        // A recommended title opens detail with its TMDB id prefixed "tmdb:".
        assertEquals("tmdb:88", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
        nav.popBackStack()
        // The show's network opens its page; its production company stays out while switched off,
        // and so does the title like it that is not out yet. TMDB's trailer fills the trailer row.
        assertTrue("Tide Films" !in ComposeScreen.texts() && "Far Light" !in ComposeScreen.texts())
        // The trailer row shows the YouTube video from TMDB's videos answer.
        assertTrue(ComposeScreen.findClickable("Harbor Trailer") != null)
        assertTrue(ComposeScreen.click("Harbor One"))
        val network = nav.currentBackStackEntry!!.arguments!!
        // The network opens entity browse with kind "network", its TMDB id and source type
        // "series".
        assertEquals(listOf("network", "213", "series"), listOf(network.getString("entityKind"), network.getString("entityId"), network.getString("sourceType")))
        // The page's TMDB id lookups share TmdbService's cache: TMDB is asked once.
        assertEquals(1, finds.get())
    }

    @Test
    fun commentsShowTheTitlesThenAnEpisodesFromTrakt() {
        // Comments for tt9 come from the Trakt newest-comments path.
        open("tt9")
        // The first comment shows as it is.
        waitFor { "A slow, lovely watch." in ComposeScreen.texts() }
        // A spoiler stays hidden.
        assertTrue(context.getString(R.string.detail_comments_spoiler_hidden) in ComposeScreen.texts())
        // The second comment is marked a spoiler, so its text stays hidden.
        assertTrue("Twist at the end!" !in ComposeScreen.texts())
        // A comment opens over the page, where selecting reveals its spoiler, left goes to the one before; back closes it.
        assertTrue(ComposeScreen.click("tern"))
        // Focus lands on the opened comment's spoiler placeholder, and centre reveals it.
        waitFor { ComposeScreen.focused?.texts()?.contains(context.getString(R.string.detail_comments_spoiler_hidden)) == true }
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        waitFor { "Twist at the end!" in ComposeScreen.texts() }
        // Left moves to the comment before it.
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT))
        // Left shows the comment before it: the opened copy and the row's copy make two.
        waitFor { "Twist at the end!" !in ComposeScreen.texts() && ComposeScreen.texts().count { it == "A slow, lovely watch." } == 2 }
        assertTrue(ComposeScreen.pressBack())
        // Back closes the opened comment, leaving only the row's copy.
        waitFor { ComposeScreen.texts().count { it == "A slow, lovely watch." } == 1 }
        // The episode chip opens the picker; the episode picked shows its own comments.
        assertTrue(ComposeScreen.click(context.getString(R.string.detail_comments_mode_episode)))
        // The picker lists the series' episodes by title.
        waitFor { "Arrival" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Arrival"))
        // S1E1's own comments replace the series' comments.
        waitFor { "The arrival scene." in ComposeScreen.texts() && "A slow, lovely watch." !in ComposeScreen.texts() }
        // An episode's options open its comments too.
        assertTrue(ComposeScreen.click(context.getString(R.string.detail_comments_mode_show)))
        waitFor { "A slow, lovely watch." in ComposeScreen.texts() }
        // A long press on the episode row opens its options, whose comments entry shows that
        // episode's comments too.
        assertTrue(ComposeScreen.longClick(context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.episodes_open_comments)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_open_comments)))
        waitFor { "The arrival scene." in ComposeScreen.texts() }
    }

    @Test
    fun aFocusedCommentCardIsTheOneTheRemotePresses() {
        // Comments load with the page's defaults.
        open("tt9")
        waitFor { "A slow, lovely watch." in ComposeScreen.texts() }
        // The second card takes the focus (its id kept as the row's pick), keeps it as the row redraws, and centre opens it.
        assertTrue(ComposeScreen.focus("tern"))
        // The focus has to land on the second card before the key press, so centre opens that
        // card.
        waitFor { ComposeScreen.focused?.texts()?.contains("tern") == true }
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        val hidden = context.getString(R.string.detail_comments_spoiler_hidden)
        // Two spoiler placeholders, the row's and the opened card's, show that the second card was
        // opened.
        waitFor { ComposeScreen.texts().count { it == hidden } == 2 }
        // The first comment's text still shows once, so that card was not the one opened.
        assertEquals(1, ComposeScreen.texts().count { it == "A slow, lovely watch." })
    }

    @Test
    fun commentsStayHiddenWhileTheirSettingIsOff() {
        // Comments off, TMDB on, so TMDB's cards show when the page has loaded.
        runBlocking { (graph.service22.get() as TraktSettingsDataStore).setShowMetaComments(false); tmdbSettings().setEnabled(true) }
        open("tt9")
        // Waiting for a TMDB card makes sure the page finished loading before the comments'
        // absence is checked.
        waitFor { ComposeScreen.findClickable("Cold Shore") != null }
        assertTrue(context.getString(R.string.detail_comments_title) !in ComposeScreen.texts())
        assertTrue("A slow, lovely watch." !in ComposeScreen.texts())
    }

    @Test
    fun aFailedCommentsLoadShowsTheErrorWithRetry() {
        // Trakt answers 404 for this movie's comments.
        open("tt7", "movie")
        // The comments section shows the unknown-error text and a retry button.
        waitFor { context.getString(R.string.error_unknown) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.findClickable(context.getString(R.string.action_retry)) != null)
    }

    @Test
    fun anUnknownItemShowsTheErrorAndRetryLoadsItAgain() {
        // tt0's meta answers 404 until tt0Served is set.
        open("tt0")
        // The error text starts with the meta-not-found string and ends with the item's id.
        waitFor { ComposeScreen.texts().any { it.startsWith(context.getString(R.string.error_meta_not_found)) && it.endsWith("ID: tt0") } }
        // Retry (the first commit's SettingsNavigationAction kind 10) asks the same addon again.
        tt0Served.set(true)
        // The flag is set first, so the retry's request gets the meta.
        assertTrue(ComposeScreen.click(context.getString(R.string.action_retry)))
        waitFor { "Late Ferry" in ComposeScreen.texts() }
    }

    /** Turns shuffle on with episode 1x1 watched, opens the series and shuffles its unwatched episodes (only 2x1 is left). */
    private fun shuffleTheUnwatchedEpisodes(): NavHostController {
        // Runs before open, so the page reads shuffle on and 1x1 watched as it loads.
        runBlocking {
            // Written straight to profile 1's layout DataStore under EPISODE_SHUFFLE_ENABLED.
            layout().storeProvider.dataStoreFor(1, LayoutPreferenceDataStore.STORE_NAME).edit { it[EPISODE_SHUFFLE_ENABLED] = true }
            (graph.service51.get() as WatchedItemsPreferences).addWatchedItems(listOf(WatchedItem("tt9", "series", "Night Harbor", 1, 1, watchedAt = 1L)), 1)
        }
        val nav = open("tt9")
        val random = context.getString(R.string.random_episode_title)
        waitFor { ComposeScreen.findClickable(random) != null }
        assertTrue(ComposeScreen.click(random))
        // The unwatched option's label carries how many episodes it picks from, 1 here.
        val unwatched = context.getString(R.string.shuffle_unwatched, 1)
        waitFor { ComposeScreen.findClickable(unwatched) != null }
        assertTrue(ComposeScreen.click(unwatched))
        return nav
    }

    @Test
    fun shuffleLeavesWatchedEpisodesOutAndPlaysThePick() {
        // Episode 1x1 is watched: only 2x1 is left to pick from, and the pick plays it.
        val nav = shuffleTheUnwatchedEpisodes()
        // The pick offers play, which leads to the stream route.
        val play = context.getString(R.string.symbol_play_label)
        waitFor { ComposeScreen.findClickable(play) != null }
        assertTrue(ComposeScreen.click(play))
        // Only 2x1 was left, so the stream route gets its video id.
        waitFor { nav.currentBackStackEntry?.arguments?.getString("videoId") == "tt9:2:1" }
    }

    @Test
    fun shuffleAgainPicksAnotherCandidateAndThePickPlays() {
        // Two unwatched episodes: the pick offers shuffling again (the first commit's CaseDispatchAction case 16).
        runBlocking { layout().storeProvider.dataStoreFor(1, LayoutPreferenceDataStore.STORE_NAME).edit { it[EPISODE_SHUFFLE_ENABLED] = true } }
        // Nothing is watched, so both episodes are candidates.
        val nav = open("tt9")
        val random = context.getString(R.string.random_episode_title)
        waitFor { ComposeScreen.findClickable(random) != null }
        assertTrue(ComposeScreen.click(random))
        // The label's count is 2 this time.
        val unwatched = context.getString(R.string.shuffle_unwatched, 2)
        waitFor { ComposeScreen.findClickable(unwatched) != null }
        assertTrue(ComposeScreen.click(unwatched))
        val again = context.getString(R.string.shuffle_shuffle_again)
        waitFor { ComposeScreen.findClickable(again) != null }
        assertTrue(ComposeScreen.click(again))
        val play = context.getString(R.string.symbol_play_label)
        waitFor { ComposeScreen.findClickable(play) != null }
        assertTrue(ComposeScreen.click(play))
        // Either episode may be picked, so both ids are accepted.
        waitFor { nav.currentBackStackEntry?.arguments?.getString("videoId") in setOf("tt9:1:1", "tt9:2:1") }
    }

    @Test
    fun anUnfinishedShufflePickRestartsFromTheBeginning() {
        // 2x1 is left halfway (50 of 100) before the shuffle, so the pick is unfinished.
        runBlocking {
            (graph.service97.get() as WatchProgressRepository2).saveProgress(
                1, WatchProgress("tt9", "series", "Night Harbor", videoId = "tt9:2:1", season = 2, episode = 1, position = 50L, duration = 100L, lastWatched = 5L), false,
            )
        }
        val nav = shuffleTheUnwatchedEpisodes()
        val restart = context.getString(R.string.action_restart_playback)
        waitFor { ComposeScreen.findClickable(restart) != null }
        // An unfinished pick offers restart.
        assertTrue(ComposeScreen.click(restart))
        // The restart options open over the pick, their own restart on top.
        waitFor { ComposeScreen.texts().count { it == restart } == 2 }
        // The second restart, the options' own, plays from the start.
        assertTrue(ComposeScreen.click(restart))
        waitFor { nav.currentBackStackEntry?.arguments?.getString("videoId") == "tt9:2:1" }
        // The stream route gets startFromBeginning true.
        assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("startFromBeginning"))
    }

    @Test
    fun episodeOptionsMarkAnEpisodeWatchedFinishingItsProgressAndUnwatchedDroppingIt() {
        // 1x1 is left halfway (50 of 100), so the page offers to resume it.
        runBlocking {
            (graph.service97.get() as WatchProgressRepository2).saveProgress(
                1, WatchProgress("tt9", "series", "Night Harbor", videoId = "tt9:1:1", season = 1, episode = 1, position = 50L, duration = 100L, lastWatched = 5L), false,
            )
        }
        open("tt9")
        val arrival = context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"
        // Waiting for the resume button makes sure the progress was read before marking.
        waitFor { ComposeScreen.findClickable(arrival) != null && ComposeScreen.findClickable(context.getString(R.string.detail_btn_resume_episode, 1, 1)) != null }
        // Reads profile 1's watched episodes of tt9 as (season, episode) pairs.
        val watched = { runBlocking { (graph.service51.get() as WatchedItemsPreferences).getWatchedEpisodes(1, "tt9").first() } }

        assertTrue(ComposeScreen.longClick(arrival))
        val mark = context.getString(R.string.episodes_mark_watched)
        waitFor { ComposeScreen.findClickable(mark) != null }
        assertTrue(ComposeScreen.click(mark))
        // Marked, and watched to the end: 1x1 is no longer resumed, play starts the next episode.
        waitFor { watched() == setOf(1 to 1) && ComposeScreen.findClickable(context.getString(R.string.detail_btn_play_episode, 2, 1)) != null }
        // Its episode card carries the watched mark.
        waitFor { "✓" in ComposeScreen.texts() }

        // Its options now offer the way back.
        assertTrue(ComposeScreen.longClick(arrival))
        val unmark = context.getString(R.string.episodes_mark_unwatched)
        waitFor { ComposeScreen.findClickable(unmark) != null }
        // Unmarking is offered once the episode is marked.
        assertTrue(ComposeScreen.click(unmark))
        // Its mark and its progress are dropped, so play starts it again.
        waitFor { watched().isEmpty() && ComposeScreen.findClickable(context.getString(R.string.detail_btn_play_episode, 1, 1)) != null && "✓" !in ComposeScreen.texts() }
    }

    @Test
    fun anEpisodesOptionsMarkTheEpisodesBeforeItWatched() {
        // tt8 has two season-1 episodes.
        open("tt8")
        val flow = context.getString(R.string.season_episode_format, 1, 2) + "  Flow"
        waitFor { ComposeScreen.findClickable(flow) != null }
        assertTrue(ComposeScreen.longClick(flow))
        val previous = context.getString(R.string.episodes_mark_previous_watched)
        waitFor { ComposeScreen.findClickable(previous) != null }
        assertTrue(ComposeScreen.click(previous))
        // Marking the episodes before 1x2 marks only 1x1.
        waitFor { runBlocking { (graph.service51.get() as WatchedItemsPreferences).getWatchedEpisodes(1, "tt8").first() } == setOf(1 to 1) }
    }

    @Test
    fun aSeasonIsMarkedWatchedAtOnceThenUnwatched() {
        open("tt8")
        val ebb = context.getString(R.string.season_episode_format, 1, 1) + "  Ebb"
        waitFor { ComposeScreen.findClickable(ebb) != null }
        // Profile 1's watched marks for tt8 as (season, episode) pairs.
        val marks = { runBlocking { (graph.service51.get() as WatchedItemsPreferences).getWatchedEpisodes(1, "tt8").first() } }
        // Profile 1's progress for tt8, keeping the episode numbers whose progress is completed.
        val finished = { runBlocking { (graph.service97.get() as WatchProgressRepository2).observeProgress(1, "tt8", null).first().values.filter { it.isCompleted() }.map { it.episode }.toSet() } }
        assertTrue(ComposeScreen.longClick(ebb))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.episodes_mark_season_watched)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_mark_season_watched)))
        // The confirmation carries the count, 2 for season 1's two episodes.
        waitFor { context.getString(R.string.detail_marked_episodes_watched, 2) in ComposeScreen.texts() }
        // Marking a season both completes its episodes' progress and writes their watched marks.
        assertEquals(setOf(1, 2), finished())
        assertEquals(setOf(1 to 1, 1 to 2), marks())

        assertTrue(ComposeScreen.longClick(ebb))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.episodes_mark_season_unwatched)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_mark_season_unwatched)))
        waitFor { context.getString(R.string.detail_marked_episodes_unwatched, 2) in ComposeScreen.texts() }
        // Unmarking drops both the completed progress and the marks.
        assertEquals(emptySet<Int>(), finished())
        assertEquals(emptySet<Pair<Int, Int>>(), marks())
    }

    @Test
    fun aSeasonWhoseWriteFailsSaysSoAndStaysUnwatched() {
        open("tt8")
        val ebb = context.getString(R.string.season_episode_format, 1, 1) + "  Ebb"
        waitFor { ComposeScreen.findClickable(ebb) != null }
        // From here the progress store refuses writes, as a full disk does.
        val dao = (graph.service97.get() as WatchProgressRepository2).localDao
        // Makes sure profile 1's stores exist before one of them is replaced.
        runBlocking { dao.awaitProfile(1) }
        val recent = dao.progressStore(1)
        // Profile 1's cache entry is replaced by a delegate to the real store whose updateData
        // always throws, so reads still work and each write fails.
        dao.storeProvider.profileCache.getValue(1)[LocalDao.STORE_NAME] = object : DataStore<Preferences> by recent {
            override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
                throw java.io.IOException("No space left on device")
        }
        assertTrue(ComposeScreen.longClick(ebb))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.episodes_mark_season_watched)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.episodes_mark_season_watched)))
        // The exception's message reaches the screen.
        waitFor { "No space left on device" in ComposeScreen.texts() }
        assertTrue(context.getString(R.string.detail_marked_episodes_watched, 2) !in ComposeScreen.texts())
        // No success text shows, and no watched marks were written.
        assertEquals(emptySet<Pair<Int, Int>>(), runBlocking { (graph.service51.get() as WatchedItemsPreferences).getWatchedEpisodes(1, "tt8").first() })
    }

    @Test
    fun theLibraryButtonAddsTheTitleAndTakesItOut() {
        open("tt9")
        val add = context.getString(R.string.hero_add_to_library)
        waitFor { ComposeScreen.findClickable(add) != null }
        // The store the library button writes to, checked after each click.
        val library = graph.service151.get() as LibraryMutationStore
        assertTrue(ComposeScreen.click(add))
        val remove = context.getString(R.string.hero_remove_from_library)
        waitFor { ComposeScreen.findClickable(remove) != null && context.getString(R.string.detail_added_to_library) in ComposeScreen.texts() }
        // tt9 is in profile 1's library as a series.
        assertTrue(runBlocking { library.isInLibrary("tt9", "series", 1) })

        assertTrue(ComposeScreen.click(remove))
        waitFor { ComposeScreen.findClickable(add) != null && context.getString(R.string.detail_removed_from_library) in ComposeScreen.texts() }
        // Removing takes it out again.
        assertTrue(!runBlocking { library.isInLibrary("tt9", "series", 1) })
    }

    @Test
    fun theListsMenuPutsTheTitleInTheLocalLibrary() {
        open("tt9")
        val lists = context.getString(R.string.home_poster_dialog_manage_lists)
        waitFor { ComposeScreen.findClickable(lists) != null }
        assertTrue(ComposeScreen.click(lists))
        val local = context.getString(R.string.trakt_library_source_sysalin)
        waitFor { ComposeScreen.findClickable(local) != null }
        assertTrue(ComposeScreen.click(local))
        // The picked source gains a check-mark prefix before saving.
        waitFor { ComposeScreen.findClickable("\u2713 $local") != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.detail_lists_save)))
        // After saving, the hero offers removal, so the page sees the title in the library.
        waitFor { ComposeScreen.findClickable(context.getString(R.string.hero_remove_from_library)) != null }
        assertTrue(runBlocking { (graph.service151.get() as LibraryMutationStore).isInLibrary("tt9", "series", 1) })
    }

    @Test
    fun aMovieIsMarkedWatchedThenUnwatched() {
        open("tt7", "movie")
        // Progress is where a movie's watched state is checked.
        val progress = graph.service97.get() as app.sync.WatchProgressRepository2
        val mark = context.getString(R.string.hero_mark_watched)
        waitFor { ComposeScreen.findClickable(mark) != null }
        assertTrue(ComposeScreen.click(mark))
        val unmark = context.getString(R.string.hero_mark_unwatched)
        waitFor { ComposeScreen.findClickable(unmark) != null && context.getString(R.string.detail_movie_marked_watched) in ComposeScreen.texts() }
        // Marking writes completed progress for tt7.
        assertTrue(runBlocking { progress.loadProgress("tt7", "tt7", null, null) }?.isCompleted() == true)

        assertTrue(ComposeScreen.click(unmark))
        waitFor { ComposeScreen.findClickable(mark) != null && context.getString(R.string.detail_movie_marked_unwatched) in ComposeScreen.texts() }
        // Unmarking removes it, so loadProgress returns null.
        assertTrue(runBlocking { progress.loadProgress("tt7", "tt7", null, null) } == null)
    }

    @Test
    fun playStartsTheNextEpisodeToWatchAndResumesAnUnfinishedOne() {
        // 1x1 is watched, so play starts the next episode.
        runBlocking {
            (graph.service51.get() as WatchedItemsPreferences).addWatchedItems(listOf(WatchedItem("tt9", "series", "Night Harbor", 1, 1, watchedAt = 1L)), 1)
        }
        val nav = open("tt9")
        // 1x1 is watched, so play starts 2x1.
        val next = context.getString(R.string.detail_btn_play_episode, 2, 1)
        waitFor { ComposeScreen.findClickable(next) != null }
        assertTrue(ComposeScreen.click(next))
        // The stream route gets 2x1's video id.
        assertEquals("tt9:2:1", nav.currentBackStackEntry!!.arguments!!.getString("videoId"))

        // Left halfway through, 2x1 is resumed.
        runBlocking {
            (graph.service97.get() as WatchProgressRepository2).saveProgress(
                1, WatchProgress("tt9", "series", "Night Harbor", videoId = "tt9:2:1", season = 2, episode = 1, position = 50L, duration = 100L, lastWatched = 5L), false,
            )
        }
        // Progress saved while the page is open turns play into resume for 2x1 without reopening.
        waitFor { ComposeScreen.findClickable(context.getString(R.string.detail_btn_resume_episode, 2, 1)) != null }
    }

    @Test
    fun theLayoutsTrailerButtonSwitchHidesTheTrailers() {
        // The trailer button switch is off before the page opens.
        runBlocking { catalogPrefs().setDetailPageTrailerButtonEnabled(false) }
        open("tt7", "movie")
        // Lantern shows, so the page loaded, but the trailer's card does not.
        waitFor { "Lantern" in ComposeScreen.texts() && "Official Trailer" !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.findClickable("Official Trailer") == null)
        // The hero's trailer button is gone too.
        assertTrue(ComposeScreen.findClickable(context.getString(R.string.hero_play_trailer)) == null)
    }

    @Test
    fun theHerosTrailerButtonPlaysTheTitlesTrailer() {
        // The first commit's hero (HeroSectionContent) offers its trailer button while the trailer-button switch is on.
        val nav = open("tt7", "movie")
        val trailer = context.getString(R.string.hero_play_trailer)
        waitFor { ComposeScreen.findClickable(trailer) != null }
        assertTrue(ComposeScreen.click(trailer))
        // The hero button ends on the player route with the trailer's resolved address.
        waitFor { nav.currentBackStackEntry?.arguments?.getString("streamUrl") == "http://media.test/trailer.mp4" }
    }

    @Test
    fun theImdbRatingShowsUntilTheRatingsSettingHidesThemAll() {
        open("tt7", "movie")
        // The rating from the addon's meta shows.
        waitFor { ComposeScreen.texts().any { "7.4" in it } }
        // Changed while the page is open: the rating goes away without reopening.
        runBlocking { catalogPrefs().setDetailImdbRatingsVisibility(com.sysalin.tv.domain.model.DetailImdbRatingsVisibility.HIDE_ALL) }
        waitFor { "Lantern" in ComposeScreen.texts() && ComposeScreen.texts().none { "7.4" in it } }
    }

    @Test
    fun aTrailerPlaysOnItsResolvedAddress() {
        val nav = open("tt7", "movie")
        waitFor { ComposeScreen.findClickable("Official Trailer") != null }
        assertTrue(ComposeScreen.click("Official Trailer"))
        // The tallest stream the trailer host gives.
        waitFor { nav.currentBackStackEntry?.arguments?.getString("streamUrl") == "http://media.test/trailer.mp4" }
        // The player's title is the trailer's title from trailerStreams.
        assertEquals("Official Trailer", nav.currentBackStackEntry!!.arguments!!.getString("title"))
    }

    @Test
    fun aTrailerThatDoesNotResolveShowsTheTrailerErrorAndStays() {
        val nav = open("tt71", "movie")
        waitFor { ComposeScreen.findClickable("Broken Trailer") != null }
        assertTrue(ComposeScreen.click("Broken Trailer"))
        // The trailer's address does not resolve, so the trailer error text shows.
        waitFor { context.getString(R.string.detail_trailer_error) in ComposeScreen.texts() }
        // The page stays on detail for tt71.
        assertEquals("tt71", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
    }

    @Test
    fun playOnLoadStartsTheNextEpisodeToWatch() {
        // Nothing is watched, so play on load goes straight to the first episode.
        val nav = open("tt9", playOnLoad = true)
        waitFor { nav.currentBackStackEntry?.arguments?.getString("videoId") == "tt9:1:1" }
    }

    @Test
    fun anUnfinishedEpisodeCanStartFromTheBeginning() {
        // 1x1 is left halfway (50 of 100), so the page offers to resume it.
        runBlocking {
            (graph.service97.get() as WatchProgressRepository2).saveProgress(
                1, WatchProgress("tt9", "series", "Night Harbor", videoId = "tt9:1:1", season = 1, episode = 1, position = 50L, duration = 100L, lastWatched = 5L), false,
            )
        }
        val nav = open("tt9")
        val arrival = context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"
        val restart = context.getString(R.string.cw_action_start_from_beginning)
        // The resume button shows that the progress was read before the long press.
        waitFor { ComposeScreen.findClickable(arrival) != null && ComposeScreen.findClickable(context.getString(R.string.detail_btn_resume_episode, 1, 1)) != null }
        assertTrue(ComposeScreen.longClick(arrival))
        waitFor { ComposeScreen.findClickable(restart) != null }
        assertTrue(ComposeScreen.click(restart))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt9:1:1", args.getString("videoId"))
        // The stream route gets startFromBeginning true.
        assertEquals("true", args.getString("startFromBeginning"))
    }

    @Test
    fun aTitleLikeThisOneOpensItsPosterOptionsOnALongPress() {
        // TMDB on, so recommendations show.
        runBlocking { tmdbSettings().setEnabled(true) }
        val nav = open("tt9")
        waitFor { ComposeScreen.findClickable("Cold Shore") != null }
        assertTrue(ComposeScreen.longClick("Cold Shore"))
        // The add-to-library entry shows that the poster options opened.
        waitFor { ComposeScreen.findClickable(context.getString(R.string.home_poster_dialog_add_library)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.home_poster_dialog_details)))
        // Details opens the recommendation with its TMDB id prefixed "tmdb:".
        assertEquals("tmdb:88", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
    }

    @Test
    fun anEpisodesOptionsPlayItFromAStreamPickedInTheList() {
        val nav = open("tt9")
        val arrival = context.getString(R.string.season_episode_format, 1, 1) + "  Arrival"
        waitFor { ComposeScreen.findClickable(arrival) != null }
        assertTrue(ComposeScreen.longClick(arrival))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.play_manually)) != null }
        // Playing manually from the episode's options.
        assertTrue(ComposeScreen.click(context.getString(R.string.play_manually)))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt9:1:1", args.getString("videoId"))
        // The stream route gets manualSelection true, so streams are picked from the list.
        assertEquals("true", args.getString("manualSelection"))
    }
}
