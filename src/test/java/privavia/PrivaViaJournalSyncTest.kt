package privavia

import android.content.Context
import app.di.ServiceComponent
import app.privavia.PrivaViaAccountRepository
import app.privavia.PrivaViaStoredAuth
import app.privavia.PrivaViaTokens
import app.tracking.SyncTrigger
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/**
 * The account sync (service 161) after its first full pull: it follows the journal since the last
 * sync for the watched titles and keeps the groups whose activity time did not change; a journal
 * asking for a full sync pulls the watched titles again, and a failed sync keeps them.
 */
@RunWith(RobolectricTestRunner::class)
class PrivaViaJournalSyncTest {
    private var activities = """{"server_time":"2026-03-01T00:00:00Z","watched_at":"W1","paused_at":"P1","dropped_at":"D1"}"""
    private var journal = MockResponse().setBody("""{"entries":[]}""")
    private val paths = ArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                return when (request.requestUrl!!.encodedPath) {
                    "/user" -> MockResponse().setBody("""{"id":77,"username":"zed"}""")
                    "/sync/last_activities" -> if (activities == "429") MockResponse().setResponseCode(429).setHeader("Retry-After", "120") else MockResponse().setBody(activities)
                    "/sync/watched" -> MockResponse().setBody("""{"movies":[{"watched_at":"2026-02-01T00:00:00Z","movie":{"title":"Film","ids":{"tmdb":550}}}],
                        "episodes":[{"watched_at":"2026-02-02T00:00:00Z","show":{"title":"Show","ids":{"tmdb":55}},"episode":{"season":1,"number":2,"title":"Two"}}]}""")
                    "/sync/journal" -> journal
                    "/sync/playback" -> MockResponse().setBody("[]")
                    "/sync/dropped" -> MockResponse().setBody("""{"movies":[]}""")
                    "/sync/seasons/dropped" -> MockResponse().setBody("""{"seasons":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    private fun coordinator(): SyncCoordinator {
        RuntimeEnvironment.getApplication().getSharedPreferences("privavia", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (activity.application as SysalinApplication).b() as ServiceComponent
        val sync = graph.service161.get() as SyncCoordinator
        (graph.service15.get() as PrivaViaAccountRepository).save(sync.repository.loadAccount(), PrivaViaStoredAuth(tokens = PrivaViaTokens("a1", "r1", System.currentTimeMillis() + 3_600_000)))
        return sync
    }

    private fun SyncCoordinator.syncNow() {
        waitFor { requestSync(repository.loadAccount(), SyncTrigger.USER_INITIATED)?.let { runBlocking { it.join() } } != null }
    }

    private fun SyncCoordinator.watchedKeys() = repository.syncState.value.snapshot!!.watched.map { it.key() }

    @Test
    fun aLaterSyncFollowsTheJournalAndKeepsUnchangedGroups() {
        val sync = coordinator()
        sync.syncNow()
        assertEquals(listOf("MOVIE:tmdb:550:-1:-1", "EPISODE:tmdb:55:1:2"), sync.watchedKeys())
        // A day on, only the watched group moved: the film (now known by its IMDb id too, which
        // keys before TMDB's) is taken out and an episode is added, without its show's title.
        activities = """{"server_time":"2026-03-02T00:00:00Z","watched_at":"W2","paused_at":"P1","dropped_at":"D1"}"""
        journal = MockResponse().setBody("""{"entries":[
            {"type":"episode","action":"add","journaled_at":"2026-03-01T10:00:00Z","watched_at":"2026-03-01T09:00:00Z","show":{"ids":{"tmdb":55}},"episode":{"season":1,"number":3,"ids":{"tmdb":9003}}},
            {"type":"movie","action":"remove","journaled_at":"2026-03-01T11:00:00Z","movie":{"ids":{"imdb":"tt550","tmdb":550}}},
            {"type":"movie","action":"add","journaled_at":"2026-03-01T12:00:00Z","watched_at":"2026-03-01T12:00:00Z","movie":{"title":"New","ids":{"tmdb":600}}}]}""")
        paths.clear()
        sync.syncNow()
        assertEquals(listOf("EPISODE:tmdb:55:1:2", "EPISODE:tmdb:55:1:3", "MOVIE:tmdb:600:-1:-1"), sync.watchedKeys())
        // A title new to the snapshot keeps what the journal tells of it.
        assertEquals("New", sync.repository.syncState.value.snapshot!!.watched.last().media.title)
        val added = sync.repository.syncState.value.snapshot!!.watched.first { it.key() == "EPISODE:tmdb:55:1:3" }
        assertEquals("Show", added.media.title)
        assertEquals(9003L, added.episodeTmdbId)
        assertEquals("2026-03-02T00:00:00Z", sync.repository.syncState.value.snapshot!!.watermark)
        // The user is known since the first sync, so it is not asked again.
        assertEquals(listOf("/sync/last_activities", "/sync/journal?since=2026-03-01T00%3A00%3A00Z&limit=1000"), paths)
    }

    @Test
    fun aJournalAskingForAFullSyncPullsTheWatchedTitlesAgainAndAFailureKeepsThem() {
        val sync = coordinator()
        sync.syncNow()
        activities = """{"server_time":"2026-03-02T00:00:00Z","watched_at":"W2","paused_at":"P1","dropped_at":"D1"}"""
        journal = MockResponse().setResponseCode(409).setBody("""{"full_sync":true}""")
        paths.clear()
        sync.syncNow()
        assertEquals(listOf("MOVIE:tmdb:550:-1:-1", "EPISODE:tmdb:55:1:2"), sync.watchedKeys())
        assertEquals(listOf("/sync/journal", "/sync/watched"), paths.map { it.substringBefore('?') }.filter { it.startsWith("/sync/j") || it.startsWith("/sync/w") })
        assertEquals(null, sync.repository.syncState.value.error)
        // A sync that fails keeps the held titles and records why.
        activities = "{}"
        sync.syncNow()
        assertEquals(app.privavia.PrivaViaSyncError.INVALID_RESPONSE, sync.repository.syncState.value.error)
        assertEquals(listOf("MOVIE:tmdb:550:-1:-1", "EPISODE:tmdb:55:1:2"), sync.watchedKeys())
        assertEquals(false, sync.repository.syncState.value.isLoading)
        // A rate-limited sync records when it may go again, and until then no sync is due, not even one the user asks for.
        activities = "429"
        sync.syncNow()
        assertTrue(sync.repository.syncState.value.retryAtEpochMs!! > System.currentTimeMillis())
        assertNull(sync.requestSync(sync.repository.loadAccount(), SyncTrigger.USER_INITIATED))
    }
}
