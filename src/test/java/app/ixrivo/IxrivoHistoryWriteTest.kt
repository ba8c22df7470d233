/*
 * Signs in to Ixrivo against a mock server, syncs the library, and then writes through the app's
 * progress repository. It checks the JSON each history request carries. The mock library has the
 * movie tt1 under Ixrivo id 7, so a write keyed only by tt1 must go out as id 7, which shows the
 * synced entry's id was used.
 */
package app.ixrivo

import android.content.Context
import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.saveProgress
import app.di.ServiceComponent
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
import testutil.waitForTimed
import java.util.concurrent.TimeUnit

/**
 * A movie marked watched and unwatched through the app's progress repository reaches the signed-in
 * Ixrivo history under the id of its synced library entry.
 */
@RunWith(RobolectricTestRunner::class)
class IxrivoHistoryWriteTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Serves the activity stamps, one movie entry (ixrivo 7, imdb tt1) and empty playback,
            // and returns an empty object for any other path.
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(when (request.path) {
                "/sync/activities" -> """{"all":"t1","movies":{"completed":"c1"}}"""
                "/sync/all-items/movies" -> """{"movies":[{"movie":{"title":"Film","ids":{"ixrivo":7,"imdb":"tt1"}},"status":"watching"}]}"""
                "/sync/playback" -> "[]"
                else -> "{}"
            })
        }
        start()
    }
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.shutdown()

    /**
     * Takes recorded requests in arrival order and throws away any that do not match, so each call
     * uses up the requests before its match. After 30 seconds with no request, takeRequest returns
     * null and the !! throws.
     */
    private fun historyBody(path: String): JSONObject {
        while (true) {
            val request = server.takeRequest(30, TimeUnit.SECONDS)!!
            if (request.path == path) return JSONObject(request.body.readUtf8())
        }
    }

    /**
     * The order is needed: the activity builds the graph and loads a profile, base_url points
     * Ixrivo at the mock, the token is stored for the current profile key only once a profile id
     * exists, and the user-initiated sync pulls the movie list that maps tt1 to 7.
     */
    private suspend fun signedInRepository(): WatchProgressRepository2 {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        RuntimeEnvironment.getApplication().getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val store = graph.service20.get() as IxrivoAuthStore
        waitForTimed { store.currentState.profileId >= 0 }
        store.updateIfMatching("tokH", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixh"))
        (graph.service172.get() as CacheRepository).sync(SyncTrigger.USER_INITIATED)
        return graph.service97.get() as WatchProgressRepository2
    }

    @Test
    fun markingWatchedWritesTheIxrivoHistory() = runBlocking {
        val repository = signedInRepository()

        // A progressPercent of 100 counts as watched, and that must produce a /sync/history add.
        repository.saveProgress(WatchProgress("tt1", "movie", "Film", videoId = "tt1", position = 1, duration = 1, lastWatched = 2L, progressPercent = 100f))
        val added = historyBody("/sync/history").getJSONArray("movies").getJSONObject(0)
        assertEquals(7, added.getJSONObject("ids").getInt("ixrivo"))

        // This call must then send a /sync/history/remove that again names id 7.
        repository.loadEntry("tt1", "tt1")
        val removed = historyBody("/sync/history/remove").getJSONArray("movies").getJSONObject(0)
        assertEquals(7, removed.getJSONObject("ids").getInt("ixrivo"))
    }

    /** A watched episode goes under its show's season (the seasons' list is SharedValueFactory kind 25). */
    @Test
    fun aWatchedEpisodeGoesUnderItsShowsSeason() = runBlocking {
        val repository = signedInRepository()
        // The episode is tt2 season 1 episode 3, so the body must list it under
        // shows[0].seasons[0] as season number 1 with episode number 3.
        repository.markWatchedBatch(listOf(WatchProgress("tt2", "series", "Show", videoId = "tt2:1:3", season = 1, episode = 3, position = 1, duration = 1, lastWatched = 2L, progressPercent = 100f)))
        val season = historyBody("/sync/history").getJSONArray("shows").getJSONObject(0).getJSONArray("seasons").getJSONObject(0)
        assertEquals(1, season.getInt("number"))
        assertEquals(3, season.getJSONArray("episodes").getJSONObject(0).getInt("number"))
    }
}
