package app.navigation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.appNavController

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
}
