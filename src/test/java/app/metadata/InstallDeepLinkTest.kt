/*
 * Checks the addon deep-link path end to end, then which link strings parse as addon links. A
 * local server on a free loopback port serves one manifest, and the activity's pending link is set
 * to its URL. installDeepLink must then install the addon, clear the pending link and show a toast
 * naming the addon.
 */
package app.metadata

import androidx.compose.runtime.mutableStateOf
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import deeplink.AddonLink
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import linkparsing.parseDeepLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class InstallDeepLinkTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/demo/manifest.json") { exchange ->
            val body = """{"id":"org.demo","name":"Demo","version":"1.0.0","resources":["stream"]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun anAddonLinkInstallsTheAddonAndIsCleared() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val link = "http://127.0.0.1:${server.address.port}/demo/manifest.json"
        activity.pendingDeepLink.value = link

        // The 30-second timeout turns a hung install into a failure instead of leaving runBlocking
        // blocked forever.
        withTimeout(30_000) { installDeepLink(true, false, activity, activity, mutableStateOf(link)) }

        // first suspends until the repository emits a non-empty list, so the check waits for the
        // install to land instead of reading an early empty snapshot.
        val installed = activity.addonRepository.installedAddons.first { it.isNotEmpty() }
        assertEquals(listOf("org.demo"), installed.map { it.id })
        assertNull(activity.pendingDeepLink.value)
        assertEquals("Installed Demo", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyManifestLinksAreAddonLinks() {
        // The custom scheme becomes https with host and path kept; a path without manifest.json
        // gives null in either scheme.
        assertEquals(AddonLink("https://a.b/x/manifest.json"), "sysalin://a.b/x/manifest.json".parseDeepLink())
        assertNull("sysalin://party/ABC123".parseDeepLink())
        assertNull("https://a.b/party/ABC123".parseDeepLink())
    }
}
