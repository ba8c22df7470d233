/*
 * Runs the three pulls of a SyncRepository over one stored scope: last activities, playback and
 * the paged watched history. The server answers /sync/last_activities and /sync/playback by path.
 * Every other request is answered by whether its query carries a cursor. Full request paths are
 * logged, so the last watched request can be checked with its query.
 */
package app.privavia

import app.di.ServiceComponent
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sync pulls of a signed-in PrivaVia account, against a local PrivaVia API. */
@RunWith(RobolectricTestRunner::class)
class PrivaViaSyncPullTest {
    private val paths = ArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                val path = request.requestUrl!!
                return MockResponse().setBody(when {
                    // Includes a null timestamp and a non-timestamp key, so the parse is checked
                    // against both.
                    path.encodedPath == "/sync/last_activities" -> """{"server_time":"T9","watched_at":"T1","custom_at":null,"other":"x"}"""
                    // progress arrives as the string "41.5" and must come back as the float 41.5.
                    // The episode's own tmdb id 99 goes to episodeTmdbId.
                    path.encodedPath == "/sync/playback" -> """[{"id":7,"type":"episode","progress":"41.5","paused_at":"T2","show":{"title":"Show","ids":{"tmdb":55}},"episode":{"season":1,"number":2,"ids":{"tmdb":99}}}]"""
                    // Without a cursor the first page offers c2; with any cursor the reply has no
                    // next_cursor, which ends the paging.
                    path.queryParameter("cursor") == null -> """{"movies":[{"watched_at":"T3","movie":{"title":"Film","ids":{"imdb":"tt9101"}}}],"next_cursor":"c2","server_time":"S1"}"""
                    else -> """{"episodes":[{"watched_at":"T4","show":{"ids":{"tmdb":55}},"episode":{"season":1,"number":1}}],"server_time":"S2"}"""
                })
            }
        }
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.shutdown()

    @Test
    fun pullsActivitiesPlaybackAndEveryWatchedPage() = runBlocking {
        val store = graph.service15.get() as PrivaViaAccountRepository
        val scope = AccountScope(9102, "privavia")
        store.save(scope, PrivaViaStoredAuth(tokens = PrivaViaTokens("tok", "ref", System.currentTimeMillis() + 3_600_000)))
        val config = PrivaViaConfig("cid", server.url("/").toString().trimEnd('/'))
        val http = PrivaViaHttpClient(OkHttpClient(), config)
        val sync = SyncRepository(AuthorizedHttpClient(RetryingRequestRunner(http), AuthProvider(http, store, config), store), scope)

        val activities = sync.fetchLastActivities()
        assertEquals("T9", activities.serverTime)
        // server_time is taken out as serverTime. Of the other keys, "other" is left out and
        // custom_at keeps its null value.
        assertEquals(mapOf("watched_at" to "T1", "custom_at" to null), activities.timestamps)

        val playback = sync.fetchPlayback().single()
        assertEquals(listOf(MediaType2.EPISODE, 55L, 41.5f, 1, 2, 99L), listOf(playback.type, playback.media.ids.tmdb, playback.progressPercent, playback.seasonNumber, playback.episodeNumber, playback.episodeTmdbId))

        // The second page follows the first one's cursor; the pages come back as one list.
        val watched = sync.fetchWatched()
        // The second entry is an episode with only a tmdb show id, so its imdb is null.
        assertEquals(listOf("tt9101", null), watched.map { it.media.ids.imdb })
        assertEquals(listOf(MediaType2.MOVIE, MediaType2.EPISODE), watched.map { it.type })
        // The second request appends cursor=c2 after the fixed query.
        assertEquals("/sync/watched?append_to_response=poster&limit=1000&cursor=c2", paths.last())
    }
}
