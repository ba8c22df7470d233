/*
 * Checks that watched-state changes made through WatchProgressRepository2 are posted to the
 * account's history, against a server that matches on path only. That server answers known GETs by
 * path and anything else, the POSTs included, with an empty movies list. signedInRepository points
 * the app at the server, stores tokens for the active profile and runs one user-initiated sync to
 * its end before returning the repository. next then drains the request queue up to the first
 * request with the wanted method and path, skipping the sync traffic in between.
 */
package app.privavia

import android.content.Context
import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.saveProgress
import app.di.ServiceComponent
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import app.tracking.SyncTrigger
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import privavia.SyncCoordinator
import java.util.concurrent.TimeUnit

/**
 * A movie marked watched and unwatched through the app's progress repository reaches the signed-in
 * PrivaVia account's watched history, and the write makes the account sync pull it again.
 */
@RunWith(RobolectricTestRunner::class)
class PrivaViaHistoryWriteTest {
    /**
     * Matches on encodedPath, so query parameters such as limit or cursor do not change which body
     * comes back.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                "/user" -> """{"id":5,"username":"pv"}"""
                "/sync/last_activities" -> """{"server_time":"T1","watched_at":"T0"}"""
                "/sync/playback" -> "[]"
                "/sync/seasons/dropped" -> """{"seasons":[]}"""
                else -> """{"movies":[]}"""
            })
        }
        start()
    }
    /**
     * A getter, so each read goes to the application that the current test's Robolectric run
     * created.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.shutdown()

    /**
     * Each takeRequest waits up to 30 seconds, and a timeout fails through !!, so a write that
     * never comes fails the test instead of hanging it. Skipped requests are consumed, so
     * expectations must follow the order in which the app sends them.
     */
    private fun next(method: String, path: String): RecordedRequest {
        while (true) {
            val request = server.takeRequest(30, TimeUnit.SECONDS)!!
            if (request.method == method && request.requestUrl!!.encodedPath == path) return request
        }
    }

    private suspend fun signedInRepository(): WatchProgressRepository2 {
        RuntimeEnvironment.getApplication().getSharedPreferences("privavia", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val scope = AccountScope((graph.service9.get() as ProfileManager).activeProfileId.value, "privavia")
        (graph.service15.get() as PrivaViaAccountRepository).save(scope, PrivaViaStoredAuth(tokens = PrivaViaTokens("tok", "ref", System.currentTimeMillis() + 3_600_000)))
        (graph.service161.get() as SyncCoordinator).requestSync(scope, SyncTrigger.USER_INITIATED)!!.join()
        return graph.service97.get() as WatchProgressRepository2
    }

    @Test
    fun markingWatchedWritesThePrivaViaHistory() = runBlocking {
        val repository = signedInRepository()

        // A progress of 100 percent marks the movie watched, which must post its imdb id to
        // /sync/watched.
        repository.saveProgress(WatchProgress("tt1", "movie", "Film", videoId = "tt1", position = 1, duration = 1, lastWatched = 2L, progressPercent = 100f))
        val added = JSONObject(next("POST", "/sync/watched").body.readUtf8()).getJSONArray("movies").getJSONObject(0)
        assertEquals("tt1", added.getJSONObject("movie").getJSONObject("ids").getString("imdb"))
        // The write left the watched titles stale, so the account sync pulls them again.
        next("GET", "/sync/watched")

        // After this call the test expects tt1 to be sent to /sync/watched/remove.
        repository.loadEntry("tt1", "tt1")
        val removed = JSONObject(next("POST", "/sync/watched/remove").body.readUtf8()).getJSONArray("movies").getJSONObject(0)
        assertEquals("tt1", removed.getJSONObject("movie").getJSONObject("ids").getString("imdb"))
    }

    /** A batch goes out in chunks of at most 100 titles; a title with no id PrivaVia knows is left out. */
    @Test
    fun aLargeBatchGoesOutInChunksOfAHundred() = runBlocking {
        val repository = signedInRepository()
        // 101 films with imdb ids; together with the local-film entry below, this makes 102 titles
        // in the batch.
        val films = (1..101).map { WatchProgress("tt$it", "movie", "Film $it", videoId = "tt$it", position = 1, duration = 1, lastWatched = 2L) }
        repository.markWatchedBatch(films + WatchProgress("local-film", "movie", "Home video", videoId = "local-film", position = 1, duration = 1, lastWatched = 2L))
        val first = JSONObject(next("POST", "/sync/watched").body.readUtf8()).getJSONArray("movies")
        val second = JSONObject(next("POST", "/sync/watched").body.readUtf8()).getJSONArray("movies")
        // 101 known titles over a cap of 100 give 100 then 1. If local-film had been sent, the
        // second chunk would hold 2.
        assertEquals(listOf(100, 1), listOf(first.length(), second.length()))
        assertEquals("tt101", second.getJSONObject(0).getJSONObject("movie").getJSONObject("ids").getString("imdb"))
    }
}
