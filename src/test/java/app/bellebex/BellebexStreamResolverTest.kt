package app.bellebex

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sun.net.httpserver.HttpServer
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
    private val requests = Collections.synchronizedList(ArrayList<String>())
    private var cached = true
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.path)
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
    private val resolver = BellebexStreamResolver(
        repository, TorboxResolver(repository, http, base), RealBellebexResolver(repository, http, base),
        PremiumizeResolver(repository, http, base), LocalBellebexService(http, base, base),
    )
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

    private fun saveKey(key: String) = runBlocking {
        repository.setEnabled(true)
        repository.setPreferredResolverProviderId("torbox")
        repository.setApiKey("torbox", key)
    }

    @Test
    fun resolvesTheEpisodesFileAndReusesTheLink() = runBlocking {
        saveKey("key-1")
        val ready = resolver.checkStreamAvailability(stream) as StreamAvailability.Ready
        assertEquals("http://cdn.local/1.mkv", ready.stream.url)
        assertEquals("Show.S01E02.mkv", ready.stream.behaviorHints?.filename)
        val asked = requests.size
        assertEquals(ready.stream, resolver.resolvePlaybackUrl(stream))
        assertEquals(ready, resolver.checkStreamAvailability(stream))
        assertEquals(asked, requests.size)
        // Another key misses the links cached under the old one.
        saveKey("key-2")
        resolver.checkStreamAvailability(stream)
        assertEquals(asked * 2, requests.size)
    }

    @Test
    fun anUncachedTorrentIsNotCachedAndIsAskedAgainAndNoKeyLeavesTheStream() = runBlocking {
        saveKey("key-1")
        cached = false
        assertSame(StreamAvailability.NotCached, resolver.checkStreamAvailability(stream))
        assertSame(StreamAvailability.NotCached, resolver.checkStreamAvailability(stream))
        assertEquals(listOf("/torrents/createtorrent", "/torrents/createtorrent"), requests.toList())
        saveKey("")
        assertEquals(StreamAvailability.Ready(stream), resolver.checkStreamAvailability(stream))
        assertEquals(2, requests.size)
    }
}
