/*
 * Tests how stored media-server connections become stream loaders, matched server items and home
 * catalogs, all answered by a local MockWebServer. Each test first writes one connection through
 * store, then asks StreamResolver, ServerMatcher or CatalogSource, which share one
 * CatalogRepository. The repository reads servers from the "media_servers" preferences under the
 * active profile's key, so store must run before any lookup. The mock server's dispatcher rejects
 * any request without the stored token and otherwise serves fixed JSON for four paths, so every
 * asserted value traces back to those bodies.
 */
package app.sync5

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.Stream
import app.server.parseSrv1Entry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamResolverTest {
    /**
     * The Robolectric application; the profile manager, the repository and the preferences written
     * by store all use it.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server starts in the initializer, so its URL exists before store builds a connection
     * from it; stop shuts it down after each test.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request passes with either header form: the Authorization "MediaBrowser
                // Token=" form the jellyfin test checks, or X-Emby-Token as the emby test checks.
                // Any other request gets 401, so a loader sent without the token fails instead of
                // returning streams.
                if (request.getHeader("Authorization") != "MediaBrowser Token=\"secret\"" && request.getHeader("X-Emby-Token") != "secret") {
                    return MockResponse().setResponseCode(401)
                }
                // "/Items" sorted by SortName is the library page: one item and TotalRecordCount
                // 3. Any other "/Items" query is the provider-id lookup: m1 carries Imdb tt0133093
                // and Tmdb 603, and m2 carries another Imdb id. The episodes body has e1 and e2 as
                // season 1, episodes 1 and 2. PlaybackInfo for m1 has one source, src1 (1080p,
                // mkv, size 42). Every other path is 404.
                val body = when (request.requestUrl!!.encodedPath) {
                    "/Items" -> if (request.requestUrl!!.queryParameter("SortBy") == "SortName") {
                        """{"Items":[{"Id":"m:1","Name":"The Matrix","ProductionYear":1999,"Genres":["Action"]}],"TotalRecordCount":3}"""
                    } else """{"Items":[{"Id":"m1","ProviderIds":{"Imdb":"tt0133093","Tmdb":"603"}},{"Id":"m2","ProviderIds":{"Imdb":"tt0000001"}}]}"""
                    "/Shows/m1/Episodes" -> """{"Items":[{"Id":"e1","ParentIndexNumber":1,"IndexNumber":1},{"Id":"e2","ParentIndexNumber":1,"IndexNumber":2}]}"""
                    "/Items/m1/PlaybackInfo" -> """{"MediaSources":[{"Id":"src1","Name":"1080p","Container":"mkv","Size":42}]}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                // Status 200 is MockResponse's default, so only the body is set.
                return MockResponse().setBody(body)
            }
        }
        start()
    }
    /**
     * An AuthProvider that does nothing when a profile is removed; it fills all three credential
     * stores.
     */
    private val none = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) = Unit }
    /**
     * A ProfileManager over Robolectric-backed stores; its activeProfileId picks the preference
     * key that store writes and the repository reads.
     */
    private val manager = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(none, none, none), context)
    /**
     * The repository gets the manager through a lambda, so it reads the active profile when it
     * needs it.
     */
    private val repository = CatalogRepository(context) { manager }
    private val resolver = StreamResolver(repository, ServerMatcher(repository))

    @After
    fun stop() = server.shutdown()

    /**
     * Writes one connection, c1, named "Home", pointing at the mock server with the given
     * libraries; kind defaults to jellyfin. putString replaces the profile's whole server list,
     * and commit writes synchronously, so the next lookup sees this connection.
     */
    private fun store(vararg libraries: ServerLibrary, kind: String = "jellyfin") {
        val connection = ServerConnection(
            "c1", kind, "Home", server.url("/").toString(), "r1", "u1", "user", "ref1", libraries.toList(),
        )
        // The connection holds only the reference "ref1"; the token is kept in the map under that
        // reference.
        val stored = StoredServers(listOf(connection), mapOf("ref1" to "secret"))
        context.getSharedPreferences("media_servers", 0).edit()
            .putString("servers:${manager.activeProfileId.value}", Json.encodeToString(StoredServers.serializer(), stored)).commit()
    }

    /**
     * Each NamedLoader's loader is cast to a suspending function that returns streams and is run
     * blocking, so the test relies on each loader being such a function.
     */
    @Suppress("UNCHECKED_CAST")
    private fun load(loader: NamedLoader) = runBlocking { (loader.loader as suspend () -> List<Stream>).invoke() }

    @Test
    fun movieIdFindsServerItemAndStreamsItsSources() {
        // Only a movie library, so only movie requests reach this server.
        store(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE))
        // The IMDb id is matched through the provider-id lookup, which gives item m1.
        val loaders = resolver.resolveStreams("movie", "tt0133093")
        // One loader per server, named after the connection.
        assertEquals(listOf("Home"), loaders.map { it.name })
        val stream = load(loaders.single()).single()
        // The URL is the server base plus Videos/{item}/stream with static=true and the
        // mediaSourceId from PlaybackInfo (src1).
        assertEquals(server.url("/Videos/m1/stream?static=true&mediaSourceId=src1").toString(), stream.url)
        assertEquals("1080p", stream.description)
        assertEquals(42L, stream.localFileSize)
        assertEquals("MediaBrowser Token=\"secret\"", stream.behaviorHints!!.requestHeaders!!["Authorization"])
        // The direct srv1 id skips matching; a server without a movie library is not asked.
        assertEquals(1, load(resolver.resolveStreams("movie", "srv1:c1:m1").single()).size)
        // There is no series library, so a series request yields no loaders at all.
        assertTrue(resolver.resolveStreams("series", "tt0133093:1:2").isEmpty())
    }

    @Test
    fun anEmbyServerIsAskedThroughEmbyApiWithItsToken() {
        // The same mock bodies, this time read as an emby server with both a movie and a series
        // library.
        store(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE), ServerLibrary("lib2", "Shows", ServerMediaKind.SERIES), kind = "emby")
        // Emby's media source has no name: the stream is described by its container.
        val stream = load(resolver.resolveStreams("movie", "tt0133093").single()).single()
        // From the same PlaybackInfo body, which also has a Name, the emby connection takes the
        // container mkv as the description and 42 as the size.
        assertEquals("mkv" to 42L, stream.description to stream.localFileSize)
        // The token goes in X-Emby-Token, not in Authorization.
        assertEquals("secret", stream.behaviorHints!!.requestHeaders!!["X-Emby-Token"])
        // "tmdb:603:1:2" parses to the external id tmdb:603 with season 1 and episode 2.
        val request = ServerMatcher(repository).parseVideoId(null, null, "series", "tmdb:603:1:2")!!
        // Tmdb 603 finds show m1, and its episode list gives e2 as season 1, episode 2.
        assertEquals(listOf(ServerItemId("c1", "e2")), runBlocking { ServerMatcher(repository).collectStreamCandidates(repository.servers().single(), request, false) })
    }

    @Test
    fun seriesIdNeedsAnEpisodeAndMatchesItOnTheServer() {
        store(ServerLibrary("lib2", "Shows", ServerMediaKind.SERIES))
        val matcher = ServerMatcher(repository)
        // A series id with no season and episode parses to null, so nothing is looked up.
        assertEquals(null, matcher.parseVideoId(null, null, "series", "tt0133093"))
        val request = matcher.parseVideoId(null, null, "series", "tmdb:603:1:2")!!
        assertEquals("tmdb:603", request.externalId)
        // The type reads as MediaTypeParser reads it: "Show " is a series too.
        assertEquals(request, matcher.parseVideoId(null, null, "Show ", "tmdb:603:1:2"))
        // Episode matching works as in the emby test, here over a jellyfin connection with only a
        // series library.
        val found = runBlocking { matcher.collectStreamCandidates(repository.servers().single(), request, false) }
        assertEquals(listOf(ServerItemId("c1", "e2")), found)
    }

    @Test
    fun aServerLibraryIsAHomeCatalogOfSrv1Items() = runBlocking {
        store(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE))
        // CatalogSource lists every stored server as a home addon.
        val source = CatalogSource(repository)
        // The first emission holds one addon for the one connection.
        val addon = source.observeCatalogs().first().single()
        // The base URL is "server." followed by the connection id.
        assertEquals("server.c1", addon.baseUrl)
        // Page one of library lib1: skip 0, with no extra filters.
        val row = source.getCatalog(addon.baseUrl, addon.id, addon.name, "lib1", "Movies", "movie", 0, emptyMap())
        val item = row.items.single()
        // The item id's ':' is escaped, so the srv1 id reads back to the server's item.
        assertEquals(ServerItemId("c1", "m:1"), parseSrv1Entry(item.id))
        assertEquals("The Matrix", item.name)
        assertEquals("1999", item.releaseInfo)
        // The poster is the item's Primary image with the token passed as api_key.
        assertEquals(server.url("/Items/m:1/Images/Primary?api_key=secret").toString(), item.poster)
        // The server's total count says two more titles follow this page of one.
        assertEquals(true to 1, row.hasMore to row.nextSkipCursor)
        // A library's shelf is its first page; an unknown library is not found.
        assertEquals(row.items, source.loadCatalogRow("c1", "lib1").items)
        // An unknown library id throws a ServerException whose failure kind is NOT_FOUND;
        // runCatching captures it so the kind can be checked.
        assertEquals(ErrorKind.NOT_FOUND, (runCatching { source.loadCatalogRow("c1", "none") }.exceptionOrNull() as ServerException).failure)
    }
}
