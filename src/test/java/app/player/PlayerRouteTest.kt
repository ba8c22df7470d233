/*
 * Checks that the app's navigation graph matches a player link to the player/{streamUrl}/{title}
 * route and hands on each path and query value as a decoded string argument, while arguments
 * missing from the link are left null.
 */
package app.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.appNavController

/** The player route of the app's navigation graph (SwitchLambda3 case 4) and the arguments it hands on. */
@RunWith(RobolectricTestRunner::class)
class PlayerRouteTest {

    @Test
    fun playerRouteCarriesTheStreamAndItsLaunchArguments() {
        val nav = appNavController()

        val url = "https://cdn.example/v/ep 1.mkv?token=a&b=c"
        // Uri.encode escapes the space, the slashes, the ? and the & so the whole URL sits in the
        // one streamUrl segment and comes back unchanged.
        val encoded = android.net.Uri.encode(url)
        nav.navigate("player/$encoded/Pilot%20Part%201?season=2&episode=5&startFromBeginning=true&audioDelayMs=-120&audioDelayLanguage=en")

        val entry = nav.currentBackStackEntry!!
        // Only the part before ? is compared, because the route's optional query arguments follow
        // it.
        assertEquals("player/{streamUrl}/{title}", entry.destination.route!!.substringBefore('?'))
        val args = entry.arguments!!
        assertEquals(url, args.getString("streamUrl"))
        assertEquals("Pilot Part 1", args.getString("title"))
        assertEquals("2", args.getString("season"))
        assertEquals("5", args.getString("episode"))
        assertEquals("true", args.getString("startFromBeginning"))
        assertEquals("-120", args.getString("audioDelayMs"))
        assertEquals("en", args.getString("audioDelayLanguage"))
        // Arguments left out of the link are absent, not empty text.
        assertNull(args.getString("headers"))
        assertNull(args.getString("infoHash"))
    }
}
