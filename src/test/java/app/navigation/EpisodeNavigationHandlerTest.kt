package app.navigation

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.appNavController
import testutil.waitFor

/** An episode picked on the stream screen: a new stream route, or back to the detail page focused on it. */
@RunWith(RobolectricTestRunner::class)
class EpisodeNavigationHandlerTest {

    @Test
    fun anotherEpisodeOpensItsStreamsOrReturnsToTheDetailPageFocusedOnIt() {
        val nav = appNavController()
        nav.navigate(Detail.buildRoute("tt1", "series"))
        nav.navigate(ContentRouteFactory.buildRoute("tt1:1:3", "series", "Show", season = 1, episode = 3, contentId = "tt1"))
        val stream = nav.currentBackStackEntry!!

        val depth = nav.visibleEntries.value.size
        // Without forcing the stream list, S1E4's stream screen, chosen by hand, takes this one's place.
        EpisodeNavigationHandler(stream, nav).invoke("tt1:1:4", 1, 4, false, false)
        assertEquals(depth, nav.visibleEntries.value.size)
        val next = nav.currentBackStackEntry!!.arguments!!
        assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("stream/"))
        assertEquals("tt1:1:4", next.getString("videoId"))
        assertEquals("4", next.getString("episode"))
        assertEquals("true", next.getString("manualSelection"))

        // Forced from the stream screen, the stream screen goes and the detail page is told the episode.
        EpisodeNavigationHandler(nav.currentBackStackEntry!!, nav).invoke("tt1:2:1", 2, 1, true, false)
        val detail = nav.currentBackStackEntry!!
        assertTrue(detail.destination.route!!.startsWith("detail/"))
        assertEquals(2, detail.savedStateHandle.get<Int>("returnFocusSeason"))
        assertEquals(1, detail.savedStateHandle.get<Int>("returnFocusEpisode"))
    }

    @Test
    fun backFromThePlayerReturnsToTheTitlesDetailPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = appNavController()
        nav.navigate(Detail.buildRoute("tt1", "movie"))
        nav.navigate(ContentRouteFactory.buildRoute("tt1", "movie", "Movie One", contentId = "tt1"))
        val video = java.io.File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        nav.navigate("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true&contentId=tt1&contentType=movie")
        val player = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 16).invoke(AnimatedContentScopeInstance, player, currentComposer, 0) }
        waitFor { "Pilot" in ComposeScreen.texts() }

        // The player's back (app.dispatch.ActionLambda kind 3) goes past the stream list to the title's page.
        assertTrue(ComposeScreen.pressBack())
        assertTrue(nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/"))
        assertEquals("tt1", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
    }
}
