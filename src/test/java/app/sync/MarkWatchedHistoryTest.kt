/*
 * Builds a watch-progress repository whose only tracking writer is a Trakt history sync aimed at a
 * mock server. It drives that repository through the home view model's mark-watched event and the
 * repository's own progress calls, then reads the JSON bodies the mock received. The steps share
 * one profile's progress and must run in order: the signed-out check comes before sign-in, and
 * each takeRequest consumes the next recorded call.
 */
package app.sync

import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.queueEpisodes
import app.data.sync.WatchProgressOps.Companion.saveProgress
import app.di.ServiceComponent
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.OnMarkContinueWatchingWatched
import app.profile.ProfileManager
import app.tracking.TrackingWriterRegistry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import testutil.waitFor

/**
 * Marking a Continue Watching entry watched stores it as finished and adds it to the signed-in Trakt
 * history; unwatching episodes takes them out again, and a movie marked on its page goes the same ways.
 */
@RunWith(RobolectricTestRunner::class)
class MarkWatchedHistoryTest {
    /**
     * Every request gets 201 with an empty JSON object, so requestCount and the order of
     * takeRequest results show exactly which calls were made.
     */
    private val trakt = MockWebServer().apply { dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
        override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setResponseCode(201).setBody("{}")
    }; start() }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun markingWatchedReachesTheTraktHistoryOnlyWhenSignedIn() = runBlocking {
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val profiles = graph.service9.get() as ProfileManager
        // The history sync is built by hand around the mock-backed TraktApi, while auth and
        // settings come from the app graph; the saved token later is therefore what this writer
        // sees.
        val history = TraktHistorySync(TraktProgressService(api, graph.service141.get() as TraktAuthService, graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore), profiles)
        // Registering only the history writer means every request the mock records comes from it.
        val repository = WatchProgressRepository2(graph.service50.get() as LocalDao, profiles, TrackingWriterRegistry(setOf(history)))
        val home = HomeViewModel().apply { watchProgressRepository = repository }
        // At 600,000 ms of 2,400,000 ms the episode is at 25%, so it starts as an in-progress
        // entry, not a finished one.
        val episode = WatchProgress("tt9", "series", "Show", videoId = "tt9:1:2", season = 1, episode = 2, position = 600_000, duration = 2_400_000, lastWatched = 1L)
        val profileId = profiles.activeProfileId.value
        repository.saveProgress(profileId, episode, false)

        // Signed out, the mark stays on the device.
        home.onEvent(OnMarkContinueWatchingWatched(InProgressItem(episode, null, null, null, emptyList(), null)))
        // The event is handled away from this call, so the test polls until the single stored
        // entry reports completion.
        waitFor { repository.observeProgress(profileId, "tt9", null).let { runBlocking { it.first() } }.values.single().isCompleted() }
        // No request while no token is stored shows that the signed-out mark stays local.
        assertEquals(0, trakt.requestCount)

        (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        // The same entry is marked again, now with a token saved whose creation time is the
        // current epoch second.
        home.onEvent(OnMarkContinueWatchingWatched(InProgressItem(episode, null, null, null, emptyList(), null)))
        // Waiting for exactly one request also confirms the signed-out mark sent nothing.
        waitFor { trakt.requestCount == 1 }
        val request = trakt.takeRequest()
        assertEquals("/sync/history", request.path)
        // Episodes are sent nested as shows, then seasons, then episodes, with the show identified
        // by its IMDb id.
        val show = JSONObject(request.body.readUtf8()).getJSONArray("shows").getJSONObject(0)
        assertEquals("tt9", show.getJSONObject("ids").getString("imdb"))
        val watched = show.getJSONArray("seasons").getJSONObject(0)
        assertEquals(1, watched.getInt("number"))
        assertEquals(2, watched.getJSONArray("episodes").getJSONObject(0).getInt("number"))
        assertTrue(watched.getJSONArray("episodes").getJSONObject(0).has("watched_at"))

        // Unwatching the series' episodes drops them here and takes them out of the history.
        repository.queueEpisodes("tt9", null, listOf(Triple(1, 2, "tt9:1:2")))
        // The local entry is gone at once, and the remove call is the next request the mock
        // recorded.
        assertTrue(repository.observeProgress(profileId, "tt9", null).first().isEmpty())
        assertEquals("/sync/history/remove", trakt.takeRequest().path)

        // A movie marked watched on its page (a finished entry saved at once) and unwatched again.
        val movie = WatchProgress("tt1", "movie", "Film", videoId = "tt1", position = 1, duration = 1, lastWatched = 2L, progressPercent = 100f)
        // With position equal to duration and progressPercent at 100, the movie is saved already
        // finished, which sends a history add under movies.
        repository.saveProgress(movie)
        assertEquals("tt1", JSONObject(trakt.takeRequest().body.readUtf8()).getJSONArray("movies").getJSONObject(0).getJSONObject("ids").getString("imdb"))
        // Per the assertions that follow, this call sends a history removal for the movie and
        // clears its stored entry.
        repository.loadEntry("tt1", "tt1")
        assertEquals("/sync/history/remove", trakt.takeRequest().path)
        assertTrue(repository.observeProgress(profileId, "tt1", null).first().isEmpty())
    }
}
