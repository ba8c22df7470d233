/*
 * Sends a subtitle request, built from a stream's headers, to one server that redirects to a
 * second, and checks which headers each server receives.
 */
package app.player

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SubtitleRequestTest {

    @Test
    fun streamHeadersFollowTheSameHostButCookiesAreStrippedWhenARedirectLeavesIt() {
        val other = MockWebServer()
        other.enqueue(MockResponse().setBody("WEBVTT"))
        other.start()
        val stream = MockWebServer()
        // Another host name for the same machine, so the redirect leaves the stream's host.
        val target = other.url("/sub.vtt").newBuilder().host("127.0.0.1").build()
        stream.enqueue(MockResponse().setResponseCode(302).setHeader("Location", target.toString()))
        stream.start()
        // Both URLs use the name localhost, so the subtitle is on the stream's host and the first
        // request carries the stream's cookie.
        val streamUrl = stream.url("/video.mkv").newBuilder().host("localhost").build()
        val subtitleUrl = stream.url("/sub.vtt").newBuilder().host("localhost").build()

        val request = buildSubtitleRequest(
            subtitleUrl,
            streamUrl,
            mapOf("Cookie" to "session=1", "Referer" to "http://site.test/", "Range" to "bytes=0-"),
            null,
        )
        val body = executeWithFallback(request).use { it.body!!.string() }

        assertEquals("WEBVTT", body)
        val first = stream.takeRequest()
        assertEquals("session=1", first.getHeader("Cookie"))
        // The Range header is not sent on the subtitle request even though the stream headers
        // carry one.
        assertNull(first.getHeader("Range"))
        val redirected = other.takeRequest()
        assertNull(redirected.getHeader("Cookie"))
        // The Referer survives the redirect to the other host, while the Cookie does not.
        assertEquals("http://site.test/", redirected.getHeader("Referer"))
        stream.shutdown()
        other.shutdown()
    }
}
