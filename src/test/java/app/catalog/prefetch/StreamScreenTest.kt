/*
 * Robolectric tests of the stream route and the routes that lead to it. A LocalAddonServer built
 * from `input` serves streams for movie tt1 and episode tt2:1:3. start() launches MainActivity,
 * syncs that addon and navigates a nav controller to a route, and showStreamRoute then composes
 * the stream route for the current back-stack entry. Each test reads and clicks the screen through
 * ComposeScreen, then checks the current destination's route prefix ("stream/" or "player/") and
 * the player route's string arguments. Tests that change autoplay or P2P settings put them back in
 * finally, and any extra addon server a test starts is stopped there too.
 */
package app.catalog.prefetch

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.foundation.ClickableElement
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.navigation.NavHostController
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import app.navigation.ComposableRouteContent
import app.navigation.ContentRouteFactory
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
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
import org.robolectric.Shadows.shadowOf
import stream.badge.PlaybackAvailability
import testutil.waitFor
import testutil.waitForTimed
import testutil.appNavController

/** The stream route lists the installed addons' streams of its video, and a picked one opens the player route. */
@RunWith(RobolectricTestRunner::class)
class StreamScreenTest {
    /**
     * tt1 has one stream with a bingeGroup and a videoSize of 1500000000, which the first test
     * expects to see as a 1.4 GB badge. The key "tt2:1:3" is the id the episode tests build their
     * route with, together with season 1 and episode 3.
     */
    private val input = """{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie", "series"], "resources": ["catalog", "stream"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Movie One"}],
        "streams": {
            "tt1": [{"name": "Local 1080p", "description": "Movie One file", "url": "http://localhost/one.mkv", "behaviorHints": {"bingeGroup": "local-1080", "videoSize": 1500000000}}],
            "tt2:1:3": [{"name": "Episode 720p", "url": "http://localhost/s1e3.mkv"}]
        }}"""
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly started server,
     * which stop() shuts down afterwards.
     */
    private val server = LocalAddonServer(JSONObject(input), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    /** Starts MainActivity, installs the local addon and builds the app's nav graph on [route]. */
    private fun start(route: String, availability: PlaybackAvailability = PlaybackAvailability()): Pair<MainActivity, NavHostController> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The addon is synced after the activity exists and before any route is composed, so the
        // stream load finds it installed.
        runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(server.baseUrl + "/manifest.json") }
        val nav = appNavController(availability)
        // Only moves the back stack. Nothing is shown until showStreamRoute or a setContent call
        // composes the entry.
        nav.navigate(route)
        return activity to nav
    }

    /** Composes the app's stream route (ComposableRoute 15) on the nav's current entry. */
    private fun showStreamRoute(activity: MainActivity, nav: NavHostController) {
        // Throws if navigation left no entry. Whatever route the entry holds, the composable used
        // on the next line is the stream route.
        val entry = nav.currentBackStackEntry!!
        // Replaces the whole activity content with the stream route alone, so ComposeScreen sees
        // only that route's nodes. Tests that navigate on to the stream route from home call this
        // again to recompose on the new entry.
        activity.setContent { ComposableRoute(nav, 15).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
    }

    /**
     * For tests that need only the nav controller. The activity is dropped once its content is
     * set.
     */
    private fun openStreamRoute(route: String): NavHostController = start(route).let { (activity, nav) -> showStreamRoute(activity, nav); nav }

    @Test
    fun theAddonsStreamsShowAndAPickedOneOpensThePlayer() {
        // Carries a poster so the last assertions can check that it is passed through to the
        // player.
        val nav = openStreamRoute(ContentRouteFactory.buildRoute("tt1", "movie", "Movie One", poster = "http://localhost/p.jpg"))
        waitFor { "Local 1080p" in ComposeScreen.texts() }
        assertTrue("Movie One" in ComposeScreen.texts())
        assertTrue("Movie One file" in ComposeScreen.texts())
        // The card's badge row shows the file's size.
        val context = RuntimeEnvironment.getApplication()
        // The size badge is the streams_size string wrapped around unit_size_gb with "1.4", the
        // value expected for the stream's 1500000000 videoSize.
        assertTrue(context.getString(R.string.streams_size, context.getString(R.string.unit_size_gb, "1.4")) in ComposeScreen.texts())

        assertTrue(ComposeScreen.click("Local 1080p"))
        // Clicking a card navigates to a route starting "player/". The wait covers the time
        // between the click and the back-stack change.
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("player/") }
        val args = nav.currentBackStackEntry!!.arguments!!
        // All player arguments are strings: the URL and bingeGroup come from the stream, while
        // title, videoId and poster come from the stream route.
        assertEquals("http://localhost/one.mkv", args.getString("streamUrl"))
        assertEquals("Movie One", args.getString("title"))
        assertEquals("tt1", args.getString("videoId"))
        assertEquals("local-1080", args.getString("bingeGroup"))
        assertEquals("http://localhost/p.jpg", args.getString("poster"))
        // A hand-picked stream is marked "false", the opposite of the autoplay case in the next
        // test.
        assertEquals("false", args.getString("autoPlayNav"))
    }

    @Test
    fun theAutoplayModePlaysTheFirstStreamUnlessTheRouteAsksToPick() {
        val settings = graph.service35.get() as PlayerSettingsDataStore
        // Set before any route opens, so both stream loads below start under FIRST_STREAM.
        runBlocking { settings.setAutoplayMode(AutoplayMode.FIRST_STREAM) }
        try {
            // manualSelection=true keeps this route on its list despite the autoplay mode. It is
            // checked only at the end, after the second load has had time to autoplay.
            val picking = openStreamRoute(ContentRouteFactory.buildRoute("tt2:1:3", "series", "Show", season = 1, episode = 3, manualSelection = true))
            waitFor { "Episode 720p" in ComposeScreen.texts() }

            val nav = openStreamRoute(ContentRouteFactory.buildRoute("tt1", "movie", "Movie One"))
            // With no manual selection, the first stream (tt1 has only one) is launched without a
            // click.
            waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("player/") }
            assertEquals("http://localhost/one.mkv", nav.currentBackStackEntry!!.arguments!!.getString("streamUrl"))
            // The autoplayed stream's route is marked so (the route's StreamLaunchHandler with autoPlay).
            assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("autoPlayNav"))
            // By this point the second route has had time to autoplay, yet the manually-selecting
            // route is still on "stream/".
            assertTrue(picking.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))
        } finally {
            // Put back even if an assertion failed, so the FIRST_STREAM mode does not reach later
            // tests.
            runBlocking { settings.setAutoplayMode(AutoplayMode.MANUAL) }
        }
    }

    @Test
    fun autoplayWithNoStreamItMayTakeLeavesTheListToPickFrom() {
        val settings = graph.service35.get() as PlayerSettingsDataStore
        // The only stream this addon offers for tt5 is an externalUrl, and the main addon has
        // nothing for tt5, so autoplay has no playable candidate.
        val external = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.web", "name": "Web", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt5": [{"name": "Web page", "externalUrl": "http://localhost/watch/tt5"}]}}"""), "localhost").apply { start() }
        runBlocking { settings.setAutoplayMode(AutoplayMode.FIRST_STREAM) }
        try {
            val (activity, nav) = start(ContentRouteFactory.buildRoute("tt5", "movie", "Web Only"))
            // Synced after start() but before the route is composed, so the load sees both addons.
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(external.baseUrl + "/manifest.json") }
            showStreamRoute(activity, nav)
            // Asks the entry's own ViewModelStore for StreamScreenViewModel, which gives back the
            // instance already held there under the default key rather than a new one.
            val viewModel = androidx.lifecycle.ViewModelProvider.create(nav.currentBackStackEntry!!.viewModelStore)[StreamScreenViewModel::class]
            // An external link is never played by autoplay: the load gives up on it and the list stays.
            waitFor { viewModel.refreshSignal.fired.value }
            assertTrue("Web page" in ComposeScreen.texts())
            // Autoplay is neither still pending nor loading, so it has finished without a stream
            // rather than stalling.
            assertTrue(!viewModel.autoPlayPending && !viewModel.uiState.value.isLoading)
            assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))
        } finally {
            runBlocking { settings.setAutoplayMode(AutoplayMode.MANUAL) }
            external.stop()
        }
    }

    @Test
    fun aTorrentPickedWhileP2pIsOffAsksFirstAndEnablingP2pPlaysIt() {
        val torrents = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.p2p", "name": "Swarm", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt7": [{"name": "Swarm 4K", "infoHash": "0123456789abcdef0123456789abcdef01234567"}]}}"""), "localhost").apply { start() }
        val p2p = TorrentSettings(RuntimeEnvironment.getApplication())
        // P2P starts off, so the first click must ask for consent.
        runBlocking { p2p.setP2pEnabled(false) }
        try {
            val (activity, nav) = start(ContentRouteFactory.buildRoute("tt7", "movie", "Swarm Movie"))
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(torrents.baseUrl + "/manifest.json") }
            showStreamRoute(activity, nav)
            waitFor { "Swarm 4K" in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click("Swarm 4K"))
            waitFor { activity.getString(R.string.p2p_consent_title) in ComposeScreen.texts() }
            // Cancelling the consent dialog returns to the list without navigating.
            assertTrue(ComposeScreen.click(activity.getString(R.string.cancel)))
            waitFor { "Swarm 4K" in ComposeScreen.texts() }
            assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))

            // A second click asks again, because cancelling did not turn P2P on.
            assertTrue(ComposeScreen.click("Swarm 4K"))
            waitFor { activity.getString(R.string.p2p_consent_enable) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.p2p_consent_enable)))
            waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("player/") }
            // The player receives the torrent's hash, not a URL.
            assertEquals("0123456789abcdef0123456789abcdef01234567", nav.currentBackStackEntry!!.arguments!!.getString("infoHash"))
            // Choosing enable in the dialog also saved P2P as on in TorrentSettings.
            assertTrue(runBlocking { p2p.settings.first().p2pEnabled })
        } finally {
            // Turned off again so later tests start with P2P off.
            runBlocking { p2p.setP2pEnabled(false) }
            torrents.stop()
        }
    }

    @Test
    fun anEpisodeLoadsItsOwnStreamsAndAVideoWithNoneSaysSo() {
        // The episode's streams are keyed by "tt2:1:3", so seeing "Episode 720p" shows the route
        // asked for that id, not the series id.
        openStreamRoute(ContentRouteFactory.buildRoute("tt2:1:3", "series", "Show", season = 1, episode = 3))
        waitFor { "Episode 720p" in ComposeScreen.texts() }

        // A second addon that answers 404 for the title has nothing for it: no failure is shown.
        val gone = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Answers the manifest so the addon installs, then returns 404 for every stream
                // request.
                override fun dispatch(request: RecordedRequest): MockResponse = if (request.path == "/manifest.json") {
                    MockResponse().setBody("""{"id": "org.gone", "name": "Gone", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []}""")
                } else MockResponse().setResponseCode(404)
            }
            start()
        }
        try {
            // tt9 has no stream in the local addon and gets a 404 from this one, so no addon has
            // anything for it.
            val (activity, nav) = start(ContentRouteFactory.buildRoute("tt9", "movie", "Nothing"))
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(gone.url("/manifest.json").toString()) }
            showStreamRoute(activity, nav)
            val none = RuntimeEnvironment.getApplication().getString(R.string.stream_error_detail_no_streams_for_id)
            // The no-streams message is shown instead of a failure, together with a retry button.
            waitFor { none in ComposeScreen.texts() }
            assertTrue(RuntimeEnvironment.getApplication().getString(R.string.stream_retry) in ComposeScreen.texts())
        } finally {
            gone.shutdown()
        }
    }

    @Test
    fun aSecondAddonAddsAFilterAndAnExternalStreamOpensOutsideTheApp() {
        val other = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "org.other", "name": "Other", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt1": [{"name": "Web page", "externalUrl": "http://localhost/watch/tt1"}]}}"""), "localhost").apply { start() }
        try {
            val (activity, nav) = start(ContentRouteFactory.buildRoute("tt1", "movie", "Movie One"))
            runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(other.baseUrl + "/manifest.json") }
            showStreamRoute(activity, nav)
            // Both addons' streams for tt1 are listed together before any filter is used.
            waitFor { "Local 1080p" in ComposeScreen.texts() && "Web page" in ComposeScreen.texts() }

            // Each addon is a filter (the button showing its name alone); one shows its streams
            // alone, All shows every addon's again.
            val filter = ComposeScreen.nodes().first { node -> node.texts() == listOf("Other") && node.modifiers.any { it is ClickableElement } }
            filter.modifiers.filterIsInstance<ClickableElement>().first().onClick()
            // With the Other filter on, the local addon's stream disappears.
            waitFor { "Local 1080p" !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.stream_filter_all)))
            waitFor { "Local 1080p" in ComposeScreen.texts() }
            // On the filter row, right steps from All to the first addon's streams alone and left back to All.
            val both = listOf("Local 1080p", "Web page")
            assertTrue(ComposeScreen.focus(activity.getString(R.string.stream_filter_all)))
            assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_RIGHT))
            // Exactly one of the two streams remains. Which one it is depends on the order of the
            // addons, so the check only counts them.
            waitFor { both.count { it in ComposeScreen.texts() } == 1 }
            assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT))
            waitFor { both.all { it in ComposeScreen.texts() } }

            assertTrue(ComposeScreen.click("Web page"))
            // An external stream leaves the app through an ACTION_VIEW intent for its externalUrl,
            // and the nav stays on the stream route.
            val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
            assertEquals(android.content.Intent.ACTION_VIEW, started.action)
            assertEquals("http://localhost/watch/tt1", started.dataString)
            assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))
        } finally {
            other.stop()
        }
    }

    @Test
    fun aContinueWatchingPressOnHomeOpensTheTitlesStreams() {
        // The fetched manifest is cast to CatalogSuccess, so the cast fails fast if the fetch did
        // not succeed. Its data feeds the availability that the home route is built with.
        val addon = runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).fetchAddon(server.baseUrl + "/manifest.json") } as app.fetch.CatalogSuccess
        val (activity, nav) = start("home", PlaybackAvailability(addons = listOf(addon.data), isLoaded = true))
        runBlocking {
            (graph.service97.get() as app.sync.WatchProgressRepository2).saveAll(listOf(
                WatchProgress("tt1", "movie", "Half Seen", videoId = "tt1", position = 600_000, duration = 6_000_000, lastWatched = System.currentTimeMillis() - 86_400_000),
            ))
        }
        val home = nav.currentBackStackEntry!!
        // Composes the full route content for the home entry inside app.ui2.Screen, unlike
        // showStreamRoute, which composes the stream route alone.
        activity.setContent { app.ui2.Screen { ComposableRouteContent(nav, PlaybackAvailability(addons = listOf(addon.data), isLoaded = true), activity).invoke(AnimatedContentScopeInstance, home, currentComposer, 0) } }
        waitForTimed { "Half Seen" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click("Half Seen"))
        // Pressing the card navigates to the stream route but does not compose it. The next line
        // does that for the new entry.
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/") }
        showStreamRoute(activity, nav)
        waitFor { "Local 1080p" in ComposeScreen.texts() }
        // The stream route's title comes from the progress entry's name, not the addon's "Movie
        // One".
        assertTrue("Half Seen" in ComposeScreen.texts())
    }

    @Test
    fun startOverFromAContinueWatchingCardsOptionsPlaysThePickedStreamFromTheBeginning() {
        val addon = runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).fetchAddon(server.baseUrl + "/manifest.json") } as app.fetch.CatalogSuccess
        val availability = PlaybackAvailability(addons = listOf(addon.data), isLoaded = true)
        val (activity, nav) = start("home", availability)
        runBlocking {
            (graph.service97.get() as app.sync.WatchProgressRepository2).saveAll(listOf(
                WatchProgress("tt1", "movie", "Half Seen", videoId = "tt1", position = 600_000, duration = 6_000_000, lastWatched = System.currentTimeMillis() - 86_400_000),
            ))
        }
        val home = nav.currentBackStackEntry!!
        activity.setContent { app.ui2.Screen { ComposableRouteContent(nav, availability, activity).invoke(AnimatedContentScopeInstance, home, currentComposer, 0) } }
        waitForTimed { "Half Seen" in ComposeScreen.texts() }
        // The held confirm key opens the card's options; Start over (the route's PlaybackItemHandler kind 1) opens the streams.
        assertTrue(ComposeScreen.focus("Half Seen"))
        // An ACTION_DOWN with a repeat count of 1 acts as the held confirm key and opens the
        // card's options instead of playing.
        assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 1)))
        val startOver = activity.getString(R.string.cw_action_start_over)
        waitFor { startOver in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(startOver))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/") }
        showStreamRoute(activity, nav)
        waitFor { "Local 1080p" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Local 1080p"))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("player/") }
        // The player gets startFromBeginning "true", so the saved 600000 ms position is not
        // resumed.
        assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("startFromBeginning"))
    }

    @Test
    fun playManuallyFromAContinueWatchingCardsOptionsListsTheStreamsDespiteAutoplay() {
        val settings = graph.service35.get() as PlayerSettingsDataStore
        // FIRST_STREAM is set before home opens, so the test checks that Play manually overrides
        // it.
        runBlocking { settings.setAutoplayMode(AutoplayMode.FIRST_STREAM) }
        try {
            val addon = runBlocking { (graph.addonRepositoryProvider.get() as AddonRepository).fetchAddon(server.baseUrl + "/manifest.json") } as app.fetch.CatalogSuccess
            val availability = PlaybackAvailability(addons = listOf(addon.data), isLoaded = true)
            val (activity, nav) = start("home", availability)
            runBlocking {
                (graph.service97.get() as app.sync.WatchProgressRepository2).saveAll(listOf(
                    WatchProgress("tt1", "movie", "Half Seen", videoId = "tt1", position = 600_000, duration = 6_000_000, lastWatched = System.currentTimeMillis() - 86_400_000),
                ))
            }
            val home = nav.currentBackStackEntry!!
            activity.setContent { app.ui2.Screen { ComposableRouteContent(nav, availability, activity).invoke(AnimatedContentScopeInstance, home, currentComposer, 0) } }
            waitForTimed { "Half Seen" in ComposeScreen.texts() }
            // The confirm key held on the card opens its options; Play manually opens the streams to pick from.
            assertTrue(ComposeScreen.focus("Half Seen"))
            assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 1)))
            val manually = activity.getString(R.string.cw_action_play_manually)
            waitFor { manually in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(manually))
            waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/") }
            // The Play manually option marks the stream route with manualSelection "true".
            assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("manualSelection"))
            showStreamRoute(activity, nav)
            waitFor { "Local 1080p" in ComposeScreen.texts() }
            // Advances the main looper by 500 ms after the list appears, giving any autoplay time
            // to fire before the route is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))
        } finally {
            runBlocking { settings.setAutoplayMode(AutoplayMode.MANUAL) }
        }
    }
}
