/*
 * Builds a bare NavHostController whose graph holds home, stream and detail destinations, then
 * calls streamPlayAction with fixed series data. A "stream" source must land on the stream route
 * with every argument filled in, and any other source on the detail route with the item's id and
 * type.
 */
package app.di

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** streamPlayAction (a TV-channel "play" intent) opens the stream screen, or the detail screen. */
@RunWith(RobolectricTestRunner::class)
class StreamPlayActionTest {
    /**
     * Navigation resolves destinations by their route patterns, so STREAM and DETAIL must match
     * the patterns streamPlayAction navigates to, argument names included.
     */
    private val nav = NavHostController(null).apply {
        graph = NavGraphBuilder("home").apply {
            addDestination(NavDestination("home"))
            addDestination(NavDestination(STREAM))
            addDestination(NavDestination(DETAIL))
        }.build()
    }

    /**
     * The title holds '&', ':' and spaces, all characters that are special in a route URI. The
     * test expects them to come back unchanged.
     */
    private fun play(source: String?) = runBlocking {
        streamPlayAction("tt1", "series", true, source, "https://cdn.example/v.m3u8", "tt1:2:5", nav,
            "A & B: Part 1", "https://img.example/p.jpg", null, 2, 5, "Pilot")
    }

    @Test
    fun streamSourceOpensStreamScreenWithItsArguments() {
        play("stream")
        val entry = nav.currentBackStackEntry!!
        assertEquals(STREAM, entry.destination.route)
        val args = entry.arguments!!
        assertEquals("tt1:2:5", args.getString("videoId"))
        assertEquals("A & B: Part 1", args.getString("title"))
        assertEquals("https://img.example/p.jpg", args.getString("poster"))
        // Route arguments are read back as strings, so season 2 arrives as "2".
        assertEquals("2", args.getString("season"))
        assertEquals("Pilot", args.getString("episodeName"))
        assertEquals("tt1", args.getString("contentId"))
        assertEquals("true", args.getString("returnToDetailOnBack"))
        // No backdrop is given, and the argument comes back as an empty string rather than
        // missing.
        assertEquals("", args.getString("backdrop"))
    }

    @Test
    fun otherSourceOpensDetailScreen() {
        // "catalog" is any source other than "stream".
        play("catalog")
        val entry = nav.currentBackStackEntry!!
        assertEquals(DETAIL, entry.destination.route)
        // The detail route takes the content id and type, the call's first two arguments.
        assertEquals("tt1", entry.arguments!!.getString("itemId"))
        assertEquals("series", entry.arguments!!.getString("itemType"))
    }

    private companion object {
        const val STREAM = "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}"
        const val DETAIL = "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}"
    }
}
