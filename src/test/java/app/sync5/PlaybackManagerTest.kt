/*
 * Tests PlaybackManager against a MockWebServer. The server holds two items: m1, whose only media
 * source plays directly, and m2, which can only be transcoded and offers two audio tracks. Every
 * other path, including all session reports, gets an empty 204. connect() stores the server
 * connection and its secret under the active profile's key, and each test must call it before
 * calling register(). The manager sends reports in the background, so the tests read them back
 * through next(). That helper waits for one exact path and drops requests to any other path.
 */
package app.sync5

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Media-server playback: one active session, direct play as is, a transcode restarted with the chosen tracks, a stop report. */
@RunWith(RobolectricTestRunner::class)
class PlaybackManagerTest {
    /**
     * This is the Robolectric application context. The data stores, the ProfileManager and the
     * preferences written by connect() all use it.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This server starts when the test object is built and is shut down in stop(). Each test
     * therefore talks to its own server on its own port.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The dispatcher matches only the encoded path and ignores the query string. m1 has no
            // /Items/m1 route, so a request for its details falls through to the 204 branch.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/Items/m2" -> MockResponse().setBody("""{"Name":"Two","RunTimeTicks":600000000000,"IndexNumber":4,
                    "UserData":{"PlaybackPositionTicks":120000000000,"Played":false,"LastPlayedDate":"2024-05-01T10:00:00Z"}}""")
                "/Items/m1/PlaybackInfo" -> MockResponse().setBody("""{"PlaySessionId":"p1","MediaSources":[{"Id":"src1","SupportsDirectPlay":true}]}""")
                "/Items/m2/PlaybackInfo" -> MockResponse().setBody("""{"PlaySessionId":"p2","MediaSources":[{"Id":"src2","SupportsDirectPlay":false,
                    "TranscodingUrl":"/videos/m2/master.m3u8?TranscodeReasons=VideoCodecNotSupported","DefaultAudioStreamIndex":1,
                    "MediaStreams":[{"Type":"Audio","Index":1,"DisplayTitle":"English"},{"Type":"Audio","Index":2,"DisplayTitle":"German"}]}]}""")
                else -> MockResponse().setResponseCode(204)
            }
        }
        start()
    }
    /**
     * This AuthProvider's only override does nothing. The same object is passed as all three
     * providers to CredentialStores.create.
     */
    private val none = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) = Unit }
    /**
     * This ProfileManager sits over the app's own data stores. connect() uses its activeProfileId
     * to build the preferences key for the media servers.
     */
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(none, none, none), context)
    /**
     * The repository gets the ProfileManager through a lambda rather than as a direct value.
     */
    private val repository = CatalogRepository(context) { profiles }
    private val manager = PlaybackManager(repository)

    @After
    fun stop() = server.shutdown()

    /** The body of the next request to [path], skipping others; the relay sends reports in the background. */
    private fun next(path: String): String {
        // Reports sent in the background can arrive mixed with other requests, so the loop keeps
        // taking requests until one matches.
        while (true) {
            // takeRequest returns null when nothing arrives within 30 seconds. The !! turns that
            // into an exception, so a missing report fails the test instead of hanging it.
            val request = server.takeRequest(30, TimeUnit.SECONDS)!!
            // request.path includes any query string, so the match must be exact, query and all.
            if (request.path == path) return request.body.readUtf8()
        }
    }

    /**
     * The connection id c1 here must match the ServerConnection id stored by connect().
     */
    private fun target(item: String) = ServerPlaybackTarget(ServerItemId("c1", item), null)

    private fun connect() {
        // The last argument, ref1, is the key into the secrets map stored beside the connection.
        // The base URL is the mock server's root.
        val connection = ServerConnection("c1", "jellyfin", "Home", server.url("/").toString(), "r1", "u1", "user", "ref1")
        // commit() writes synchronously, so the connection is stored before register() reads it.
        context.getSharedPreferences("media_servers", 0).edit().putString(
            "servers:${profiles.activeProfileId.value}",
            Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "secret"))),
        ).commit()
    }

    @Test
    fun registersOneSessionAtATimeAndRestartsOnlyTranscodes() = runBlocking {
        connect()
        // m1's PlaybackInfo reports SupportsDirectPlay true, so the session plays the static
        // stream URL. That URL is built from the server root, the item id and the media source id
        // src1.
        val direct = manager.register(target("m1"))
        assertEquals(PlayMethod.DIRECT_PLAY, direct.playMethod)
        assertEquals(server.url("/Videos/m1/stream?static=true&mediaSourceId=src1").toString(), direct.url)
        // Seeking to a new track gives null for a direct-play session, so nothing is restarted.
        assertNull(manager.seekPlayback(direct.url, 3))

        // m2 does not support direct play, so it is transcoded. Its reasons come from the
        // TranscodeReasons query parameter of the TranscodingUrl.
        val transcode = manager.register(target("m2"))
        assertEquals(PlayMethod.TRANSCODE, transcode.playMethod)
        assertEquals(listOf("VideoCodecNotSupported"), transcode.transcodeReasons)
        // Registering m2 stopped m1: its stop report reached the server, and m1 is gone.
        assertNull(manager.getSession(direct.url))
        // p1 is the PlaySessionId that the server gave m1.
        val stopped = next("/Sessions/Playing/Stopped")
        assertTrue(stopped, stopped.contains("\"PlaySessionId\":\"p1\""))

        // A subtitle change restarts the transcode without direct play, keeping the chosen audio track.
        val restarted = manager.seekPlayback(transcode.url, 3)!!
        val ask = next("/Items/m2/PlaybackInfo")
        // AudioStreamIndex 1 is m2's DefaultAudioStreamIndex from the first PlaybackInfo answer.
        assertTrue(ask, ask.contains("\"EnableDirectPlay\":false") && ask.contains("\"AudioStreamIndex\":1") && ask.contains("\"SubtitleStreamIndex\":3"))
        // The player's device profile goes along, so the server knows what to transcode to.
        assertTrue(ask, ask.contains("\"DeviceProfile\":{") && ask.contains("\"Protocol\":\"hls\"") && ask.contains("\"BreakOnNonKeyFrames\":false"))
        // The restarted session is looked up by its own new URL.
        assertEquals(restarted, manager.getSession(restarted.url))
        val state = manager.getUserState(restarted.url)!!
        // Ticks are divided by 10,000 to give milliseconds. For example, 120,000,000,000 ticks
        // become 12,000,000 ms and 600,000,000,000 become 60,000,000 ms. LastPlayedDate becomes
        // epoch milliseconds.
        assertEquals(listOf(12_000_000L, 60_000_000L, 1_714_557_600_000L), listOf(state.positionMs, state.durationMs, state.lastPlayedEpochMs))
        // The first report says playback started, the next where it is, a finished one stops it.
        manager.reportProgress(restarted.url, 5_000, isPlaying = true, isBuffering = false, isFinished = false)
        // The first report for the session goes to /Sessions/Playing. Its position is 5,000 ms ×
        // 10,000 = 50,000,000 ticks.
        assertTrue(next("/Sessions/Playing").contains("\"PositionTicks\":50000000"))
        manager.reportProgress(restarted.url, 6_000, isPlaying = false, isBuffering = false, isFinished = false)
        // A report with isPlaying false is sent to the Progress path with IsPaused true.
        assertTrue(next("/Sessions/Playing/Progress").contains("\"IsPaused\":true"))
        manager.reportProgress(restarted.url, 7_000, isPlaying = false, isBuffering = false, isFinished = true)
        // The replaced transcode's own stop report is relayed in the background and may come first.
        assertTrue(generateSequence { next("/Sessions/Playing/Stopped") }.any { it.contains("\"PositionTicks\":70000000") })
        // A report with isFinished true removes the session as well as reporting the stop.
        assertTrue(!manager.hasSession(restarted.url))
    }

    /**
     * When the same item is registered twice, the second call's session is the one the manager
     * keeps.
     */
    @Test
    fun playingTheSameItemAgainKeepsTheNewSession() = runBlocking {
        connect()
        manager.register(target("m1"))
        val again = manager.register(target("m1"))
        assertEquals(again, manager.getSession(again.url))
    }
}
