package app.dispatch

import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.HomeViewModel
import com.sysalin.tv.MainActivity
import fi.iki.elonen.NanoHTTPD
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openSettingsTab
import testutil.post
import testutil.waitFor

/** The layout page's stream-badge setup server (DispatchingFunctionReference kind 14), reached from MainActivity's settings tab. */
@RunWith(RobolectricTestRunner::class)
class StreamBadgeSetupTest {
    @Test
    fun aPhoneImportsABadgeSourceThatThePageThenLists() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openSettingsTab()
        assertTrue(ComposeScreen.click("Layout"))
        waitFor { ComposeScreen.findClickable("Stream badge setup") != null }
        assertTrue(ComposeScreen.click("Stream badge setup"))
        val layout = hiltViewModel<HomeViewModel>(activity)
        // The row shows the setup page's address once its server runs.
        waitFor { layout.streamBadgeQrState.value.serverUrl?.let { it in ComposeScreen.texts() } == true }
        val url = layout.streamBadgeQrState.value.serverUrl!!
        // Its QR code shows over the page beside what to do with it.
        assertTrue(ComposeScreen.nodes().single { it.text == "Scan with a phone to import stream badges" }.parent!!.children.any { it.kind == "Image" })
        val source = object : NanoHTTPD("localhost", 0) {
            override fun serve(session: IHTTPSession): Response = newFixedLengthResponse(
                Response.Status.OK, "application/json",
                if (session.uri == "/badges.json") """{"filters": [{"id": "hdr", "name": "HDR", "pattern": "hdr"}, {"id": "x", "name": "", "pattern": "x"}]}"""
                else """{"filters": [{"id": "x", "name": "", "pattern": "x"}]}"""
            )
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, false) }
        try {
            val sourceUrl = "http://localhost:${source.listeningPort}/badges.json"
            assertEquals(200, post("$url/api/import", sourceUrl).first)
            // The imported filter is stored and listed in the page's Stream badges section.
            waitFor { "HDR" in ComposeScreen.texts() && "Stream badges" in ComposeScreen.texts() }
            assertTrue(URL("$url/api/state").readText().contains(sourceUrl))
            // A source without a usable filter is refused with the parser's reason, and the rules stay.
            val refused = post("$url/api/import", "http://localhost:${source.listeningPort}/unnamed.json")
            assertEquals(400 to "Badge import did not contain any usable filters.", refused)
            assertTrue("HDR" in ComposeScreen.texts())
            assertEquals(200, post("$url/api/clear", "").first)
            waitFor { "HDR" !in ComposeScreen.texts() }
            // Pressed again, the row stops the server and drops its address.
            assertTrue(ComposeScreen.click("Stream badge setup"))
            waitFor { url !in ComposeScreen.texts() }
            assertTrue(runCatching { URL("$url/api/state").readText() }.isFailure)
        } finally {
            source.stop()
            layout.streamBadgeServer?.stop()
        }
    }
}
