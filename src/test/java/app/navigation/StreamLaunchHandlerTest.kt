/*
 * Sends a stream with a URL and a stream without one through StreamLaunchHandler, then reads the
 * arguments of the player entry. It checks that spaces, ampersands and query strings in the URL,
 * title and headers survive, and that headers and sources travel as JSON text. A stream without a
 * URL is addressed by its info hash.
 */
package app.navigation

import app.catalog.prefetch.StreamPlaybackInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.appNavController

/** A chosen stream opens the player route of the app's navigation graph with the stream's arguments. */
@RunWith(RobolectricTestRunner::class)
class StreamLaunchHandlerTest {

    /**
     * Only url and infoHash vary, so every launch carries the same title, headers, sources,
     * episode and audio delay.
     */
    private fun info(url: String?, infoHash: String?) = StreamPlaybackInfo(
        url, "Pilot & Part 1", "Addon 1080p", "2024", false, url == null, infoHash, null,
        mapOf("Referer" to "https://site.example/a?b=c"), "tt1", "series", "Show", null, null, null,
        "tt1:2:5", 2, 5, "Pilot", "group-1", 3, "ep 1.mkv", null, 1234L, "Addon", null, null, 0,
        listOf("tracker:udp://t.example:80"), "en", -120, "en", false,
    )

    @Test
    fun aStreamOpensThePlayerWithItsArgumentsAndATorrentByItsHash() {
        val nav = appNavController()

        // With these flags, autoPlayNav and startFromBeginning must both read "true".
        StreamLaunchHandler(nav, true, false, true, 0).invoke(info("https://cdn.example/v/ep 1.mkv?t=a&b=c", null))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("https://cdn.example/v/ep 1.mkv?t=a&b=c", args.getString("streamUrl"))
        assertEquals("Pilot & Part 1", args.getString("title"))
        assertEquals("https://site.example/a?b=c", JSONObject(args.getString("headers")!!).getString("Referer"))
        assertEquals("tracker:udp://t.example:80", JSONArray(args.getString("sources")!!).getString(0))
        assertEquals("5", args.getString("episode"))
        assertEquals("true", args.getString("autoPlayNav"))
        assertEquals("true", args.getString("startFromBeginning"))
        // A negative delay keeps its sign as text.
        assertEquals("-120", args.getString("audioDelayMs"))

        // A torrent without a URL plays by its info hash; the pending-addon launch pushes a second entry.
        StreamLaunchHandler(nav, false, false, false, 1).invoke(info(null, "abc123"))
        val torrent = nav.currentBackStackEntry!!.arguments!!
        assertEquals("torrent://abc123", torrent.getString("streamUrl"))
        assertEquals("abc123", torrent.getString("infoHash"))
    }
}
