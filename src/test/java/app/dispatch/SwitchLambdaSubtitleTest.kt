/*
 * Checks that SwitchLambda kind 5 downloads a subtitle route's file through
 * RoutingDataSourceFactory. The result is a ByteArray, and the request carries headers from both
 * the factory and the route. A local MockWebServer answers the two calls in queue order: first an
 * SRT body, then a 404.
 */
package app.dispatch

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import app.player.RoutingDataSourceFactory
import app.player.SubtitleRoute
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchLambdaSubtitleTest {

    @Test
    fun kind5DownloadsARoutesSubtitleWithItsHeadersAndFailsOnABadCode() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("1\n00:00:01,000 --> 00:00:02,000\nHi\n"))
        server.enqueue(MockResponse().setResponseCode(404))
        server.start()
        // The upstream factory throws if it is ever opened, so a passing test shows the download
        // never goes through it.
        val unused = DataSource.Factory { error("not opened") }
        val factory = RoutingDataSourceFactory(unused, server.url("/video.mkv").toString(), mapOf("Cookie" to "s=1"), emptyMap())
        val download = SwitchLambda(factory, 5)
        val route = SubtitleRoute(server.url("/a.srt").toString(), mapOf("X-Key" to "k"))
        val spec = DataSpec(Uri.parse(route.url))

        val bytes = download.invoke(route, spec) as ByteArray

        assertArrayEquals("1\n00:00:01,000 --> 00:00:02,000\nHi\n".toByteArray(), bytes)
        val sent = server.takeRequest()
        // Cookie comes from the factory's header map and X-Key from the route's, so both maps
        // reach the one request.
        assertEquals("s=1", sent.getHeader("Cookie"))
        assertEquals("k", sent.getHeader("X-Key"))
        try {
            // This second call takes the queued 404, which must surface as an exception carrying
            // that code.
            download.invoke(route, spec)
            fail("a 404 must throw")
        } catch (e: HttpDataSource.InvalidResponseCodeException) {
            assertEquals(404, e.responseCode)
        }
        server.shutdown()
    }
}
