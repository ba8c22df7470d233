/*
 * Boots MainActivity against local addon servers and an HTTP server that answers the trailer
 * service's player requests. It then checks what the home hero plays on the TrailerPlayerPool's
 * player. openHeroTrailer turns the backdrop trailer on, syncs the addons, opens home and returns
 * the pool once Alpha, the first catalog title, is shown. Each test then waits on the player's
 * media URI and play state, and the servers are stopped after each test.
 */
package app.home

import addonserver.LocalAddonServer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.content.MetaRepository
import app.content.TrailerService
import app.di.ServiceComponent
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.datastore.preferences.core.edit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.TrailerPlayerPool
import testutil.openHome
import testutil.waitFor
import testutil.waitForTimed

/** The modern home's hero plays the focused title's trailer on the shared trailer player. */
@RunWith(RobolectricTestRunner::class)
class HeroTrailerTest {
    /**
     * Lists one movie catalog with Alpha, which names a trailer, and Beta, which names none.
     */
    private val addon = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Alpha", "description": "Alpha's story",
                "trailerStreams": [{"ytId": "AbCdEfGhIj0", "title": "Alpha Trailer"}]},
            {"type": "movie", "id": "tt2", "name": "Beta", "description": "Beta's story"}]}"""), "localhost").apply { start() }

    // The trailer host's player endpoint, in place of YouTube's, with the formats it lists.
    private var formats = """{"url":"http://media.test/alpha.mp4","height":720}"""
    /**
     * Every player request gets a 200 with a formats list. A body naming Beta's trailer id gets
     * beta.mp4; any other gets whatever formats holds when the request arrives.
     */
    private val trailerHost = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/youtubei/v1/player") { exchange ->
            val asked = exchange.requestBody.readBytes().decodeToString()
            val listed = if ("BeTaTrAiLr0" in asked) """{"url":"http://media.test/beta.mp4","height":720}""" else formats
            val body = """{"playabilityStatus":{"status":"OK"},"streamingData":{"formats":[$listed]}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() {
        addon.stop()
        trailerHost.stop(0)
    }

    @Test
    fun theHeroPlaysTheFocusedTitlesTrailerWhileTheBackdropTrailerIsOn() {
        val pool = openHeroTrailer()
        waitFor { pool.player?.currentMediaItem?.uri == "http://media.test/alpha.mp4" && pool.player!!.isPlaying }
        // A volume of 0 is how the muted playback is checked.
        assertEquals(0f, pool.player!!.volume)

        // A title without a trailer takes the hero: the trailer stops.
        assertTrue(ComposeScreen.focus("Beta"))
        waitFor { "Beta's story" in ComposeScreen.texts() }
        // playWhenReady turning false and the pool's active flag clearing together show the
        // trailer stopped rather than switched.
        waitFor { !pool.player!!.playWhenReady }
        assertFalse(pool.active.value)
    }

    /** A taller format in a codec this machine has no decoder for (CodecSupportChecker) is passed over. */
    @Test
    fun theTrailerIsTheTallestFormatTheDeviceCanDecode() {
        // The 1080p VP9 entry is listed first, so getting the 720 MP4 shows the pick is not by
        // order or height alone.
        formats = """{"url":"http://media.test/alpha-vp9.webm","height":1080,"width":1920,"fps":24,"mimeType":"video/webm; codecs=\"vp9\""},
            {"url":"http://media.test/alpha.mp4","height":720}"""
        val pool = openHeroTrailer()
        waitFor { pool.player?.currentMediaItem?.uri == "http://media.test/alpha.mp4" && pool.player!!.isPlaying }
    }

    /** Beta's catalog entry names no trailer; another addon's full meta for it names one, which the hero plays once Beta takes it. */
    @Test
    fun aTitleWhoseCatalogNamesNoTrailerPlaysTheOneItsFullMetaNames() {
        // This addon serves only the meta resource and no catalogs, so Beta's trailer can come
        // only from its full meta.
        val metas = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "full", "name": "Full", "version": "1.0.0", "types": ["movie"], "resources": ["meta"], "catalogs": []},
            "metas": [{"type": "movie", "id": "tt2", "name": "Beta", "description": "Beta's story",
                "trailerStreams": [{"ytId": "BeTaTrAiLr0", "title": "Beta Trailer"}]}]}"""), "localhost").apply { start() }
        try {
            val pool = openHeroTrailer(metas)
            waitFor { pool.player?.currentMediaItem?.uri == "http://media.test/alpha.mp4" && pool.player!!.isPlaying }
            assertTrue(ComposeScreen.focus("Beta"))
            // beta.mp4 is served only for a request naming Beta's trailer id, so reaching it
            // proves the full meta's trailer was used.
            waitForTimed { pool.player?.currentMediaItem?.uri == "http://media.test/beta.mp4" && pool.player!!.isPlaying }
        } finally {
            metas.stop()
        }
    }

    private fun openHeroTrailer(vararg more: LocalAddonServer): TrailerPlayerPool {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        // The service is pointed at trailerHost's port, so trailer lookups go to the local server.
        viewModel.trailerService = TrailerService(MetaRepository(OkHttpClient(), "http://127.0.0.1:${trailerHost.address.port}"))
        runBlocking {
            // The layout page's trailer switches: the backdrop trailer on, with no expand delay.
            viewModel.layoutPreferenceDataStore.setFocusedPosterBackdropTrailerEnabled(true)
            // Writes the remaining trailer switches straight into the store's DataStore within a
            // single edit.
            viewModel.layoutPreferenceDataStore.let { store -> store.dataStore.edit { com.sysalin.tv.data.local.PreferenceWriter(store, 0, 3)(it) } }
            (listOf(addon) + more).forEach { viewModel.addonRepository!!.syncAddon(it.baseUrl + "/manifest.json") }
        }
        // The settings and addons are all in place before home is opened.
        openHome()

        // The hero features the first title; its trailer plays, muted, on the pool's player.
        waitForTimed { "Alpha's story" in ComposeScreen.texts() }
        // The pool comes from the same service graph the app uses, so the test sees the player the
        // hero drives.
        return graph.trailerPlayerPoolProvider.get() as TrailerPlayerPool
    }
}
