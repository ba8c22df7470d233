/*
 * Exercises BellebexStreamResolver on torrent streams flagged for TorBox, against a local HTTP
 * server that answers the TorBox paths and records each path it is asked for. Two tests drive a
 * resolver built by hand: one follows the file lookup, link reuse and a key change, the other an
 * uncached torrent and a missing key. Two more start MainActivity with the app's own repository,
 * pointed at the server through its stored base URL, plus a local addon. They check that the
 * player plays the TorBox link for the next episode and for a source picked in the sources panel.
 */
package app.bellebex

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModelProvider
import app.credentials.CredentialStores
import app.player.PlayerViewModel2
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamClientResolve
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/** A torrent stream an addon names for TorBox resolves to the episode's link through the user's key. */
@RunWith(RobolectricTestRunner::class)
class BellebexStreamResolverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
    private val repository = BellebexRepository(stores, profiles)
    /**
     * Paths in arrival order, kept in a synchronized list because the server answers on its own
     * thread. The tests compare its size before and after calls to prove a cache hit.
     */
    private val requests = Collections.synchronizedList(ArrayList<String>())
    /**
     * Switches createtorrent between success with torrent 7 and a NOT_CACHED failure.
     */
    private var cached = true
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.path)
            // Answers by path alone. createtorrent follows cached; mylist lists a text file and
            // two episodes, where file 1 is S01E02 and alone has a short_name, and file 2 is
            // S01E03. requestdl returns a link named after whatever follows file_id= in the query,
            // so file_id=1 ends in 1.mkv.
            val body = when (exchange.requestURI.path) {
                "/torrents/createtorrent" -> if (cached) """{"success":true,"data":{"torrent_id":7}}""" else """{"success":false,"error":"NOT_CACHED"}"""
                "/torrents/mylist" -> """{"success":true,"data":{"download_present":true,"files":[{"id":0,"name":"Show/info.txt","size":5},
                    {"id":1,"name":"Show/Show.S01E02.mkv","short_name":"Show.S01E02.mkv","size":900},{"id":2,"name":"Show/Show.S01E03.mkv","size":950}]}}"""
                "/torrents/requestdl" -> """{"success":true,"data":"http://cdn.local/${exchange.requestURI.query.substringAfter("file_id=")}.mkv"}"""
                else -> "{}"
            }.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val http = OkHttpClient()
    private val base = "http://127.0.0.1:${server.address.port}/"
    /**
     * TorBox takes its base URL through a lambda and the other services take it directly; all of
     * them reach the local server.
     */
    private val resolver = BellebexStreamResolver(
        repository, TorboxResolver(repository, http) { base }, RealBellebexResolver(repository, http, base),
        PremiumizeResolver(repository, http, base), LocalBellebexService(http, base, base),
    )
    /**
     * A cached torrent for season 1 episode 2, so the expected file is S01E02, id 1.
     */
    private val stream = Stream(
        name = "Show 1080p", addonName = "Addon",
        clientResolve = StreamClientResolve(
            type = "torrent", infoHash = "ABCD", fileIdx = null, magnetUri = null, sources = null, torrentName = null, filename = null,
            mediaType = null, mediaId = null, mediaOnlyId = null, title = null, season = 1, episode = 2, service = "TorBox",
            serviceIndex = null, serviceExtension = null, isCached = true, stream = null,
        ),
    )

    @After
    fun stop() = server.stop(0)

    /**
     * Turns the resolver on, prefers TorBox and stores the key, all through the repository the
     * hand-built resolver reads.
     */
    private fun saveKey(key: String) = runBlocking {
        repository.setEnabled(true)
        repository.setPreferredResolverProviderId("torbox")
        repository.setApiKey("torbox", key)
    }

    @Test
    fun resolvesTheEpisodesFileAndReusesTheLink() = runBlocking {
        saveKey("key-1")
        // The cast fails the test unless the result is Ready. The link comes from file id 1 and
        // the filename from that file's short_name.
        val ready = resolver.checkStreamAvailability(stream) as StreamAvailability.Ready
        assertEquals("http://cdn.local/1.mkv", ready.stream.url)
        assertEquals("Show.S01E02.mkv", ready.stream.behaviorHints?.filename)
        // Requests made by the first resolve. The next two calls must add none, which shows both
        // read the cached link.
        val asked = requests.size
        assertEquals(ready.stream, resolver.resolvePlaybackUrl(stream))
        assertEquals(ready, resolver.checkStreamAvailability(stream))
        assertEquals(asked, requests.size)
        // Another key misses the links cached under the old one.
        saveKey("key-2")
        resolver.checkStreamAvailability(stream)
        // The new key repeats exactly the first resolve's requests, so cached links are held per
        // key.
        assertEquals(asked * 2, requests.size)
    }

    @Test
    fun anUncachedTorrentIsNotCachedAndIsAskedAgainAndNoKeyLeavesTheStream() = runBlocking {
        saveKey("key-1")
        cached = false
        // assertSame works because NotCached is one shared object.
        assertSame(StreamAvailability.NotCached, resolver.checkStreamAvailability(stream))
        assertSame(StreamAvailability.NotCached, resolver.checkStreamAvailability(stream))
        // Only createtorrent is asked, once per check. A failed add stops before mylist, and the
        // miss is not remembered.
        assertEquals(listOf("/torrents/createtorrent", "/torrents/createtorrent"), requests.toList())
        saveKey("")
        // With an empty key the stream comes back Ready and unchanged, and no request is made.
        assertEquals(StreamAvailability.Ready(stream), resolver.checkStreamAvailability(stream))
        assertEquals(2, requests.size)
    }

    /**
     * The application's ServiceComponent, from which the full-app tests take the app's own
     * repositories.
     */
    private val graph get() = (context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent

    /** The app's own resolver with a TorBox key, its API pointed at the local server through the setting. */
    private fun useAppsTorBoxKey(): BellebexRepository {
        val keys = graph.service70.get() as BellebexRepository
        // commit() writes synchronously, so the TorBox base URL points at the local server before
        // any resolve.
        context.getSharedPreferences("bellebex", android.content.Context.MODE_PRIVATE).edit().putString("torbox_base_url", base).commit()
        runBlocking { keys.setEnabled(true); keys.setPreferredResolverProviderId("torbox"); keys.setApiKey("torbox", "key-1") }
        return keys
    }

    @Test
    fun theNextEpisodesDebridStreamPlaysTheLinkTorBoxGivesForIt() {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val keys = useAppsTorBoxKey()
        // The local addon serves a series with two episodes and one TorBox stream, only for
        // episode 2, whose binge group matches the player route below.
        val addon = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["series"], "resources": ["meta", "stream"], "catalogs": []},
            "metas": [{"type": "series", "id": "tt9", "name": "Show", "videos": [{"id": "tt9:1:1", "title": "First", "season": 1, "episode": 1},
                {"id": "tt9:1:2", "title": "Second", "season": 1, "episode": 2}]}],
            "streams": {"tt9:1:2": [{"name": "TorBox 1080p", "behaviorHints": {"bingeGroup": "tb-1080p"},
                "clientResolve": {"type": "torrent", "infoHash": "ABCD", "service": "TorBox", "isCached": true}}]}}"""), "localhost").apply { start() }
        // finally clears the key and turns the resolver off, so the app's repository does not
        // carry them into later tests.
        try {
            // Installs the addon from its manifest and collects episode 2's streams once before
            // the player opens.
            runBlocking {
                (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(addon.baseUrl + "/manifest.json")
                (graph.service52.get() as app.sync.MetaRepository).streams("series", "tt9", addon.baseUrl).collect {}
            }
            // The player starts on episode 1 from a plain URL, with the same binge group as the
            // addon's TorBox stream.
            val entry = testutil.openPlayerRoute(activity, "player/${android.net.Uri.encode("http://localhost/tb-s1e1.mkv")}/Show?contentId=tt9&contentType=series&videoId=tt9:1:1&season=1&episode=1&bingeGroup=tb-1080p&startFromBeginning=true")
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            val next = context.getString(R.string.next_episode_label)
            // Waits for the next-episode label to appear, then clicks it.
            waitFor { next in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(next))
            waitFor { "TorBox 1080p · 3" in ComposeScreen.texts() }
            // Advances the main looper by four seconds, so delayed main-thread work queued by the
            // switch can run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
            // The second episode's file of the torrent, linked by TorBox, plays in place of the torrent.
            waitFor { player.currentMediaItem?.uri == "http://cdn.local/1.mkv" }
        } finally {
            addon.stop()
            runBlocking { keys.setApiKey("torbox", ""); keys.setEnabled(false) }
        }
    }

    @Test
    fun aDebridSourceInThePlayersSourcesPanelPlaysItsTorBoxLink() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val keys = useAppsTorBoxKey()
        // A movie with one TorBox stream whose filename names S01E03, so TorBox's file 2 is the
        // one linked.
        val addon = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt8": [{"name": "TorBox 4K", "clientResolve": {"type": "torrent", "infoHash": "ABCD", "filename": "Show/Show.S01E03.mkv", "service": "TorBox", "isCached": true}}]}}"""),
            "localhost").apply { start() }
        try {
            runBlocking { (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(addon.baseUrl + "/manifest.json") }
            val entry = testutil.openPlayerRoute(activity, "player/${android.net.Uri.encode("http://localhost/one.mkv")}/Movie?contentId=tt8&contentType=movie&videoId=tt8&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val sources = context.getString(R.string.cd_sources)
            waitFor { sources in ComposeScreen.texts() }
            // The panel's stream counts as listed only once its URL is the link for file 2.
            // Clicking it then must play that link.
            assertTrue(ComposeScreen.click(sources))
            // The panel lists the stream once TorBox has linked the torrent's file.
            waitFor { viewModel.getPlayerState().value.streams.singleOrNull()?.url == "http://cdn.local/2.mkv" }
            assertTrue(ComposeScreen.click("TorBox 4K"))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://cdn.local/2.mkv" }
        } finally {
            addon.stop()
            runBlocking { keys.setApiKey("torbox", ""); keys.setEnabled(false) }
        }
    }
}
