package app.sync

import app.di.ServiceComponent
import app.home.InProgressItem
import app.home.NextUpEntry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import java.time.Instant
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import retrofit2.Retrofit

/**
 * Trakt as a watch-progress source: its paused playbacks and the next episodes of its watched shows
 * make Continue Watching, a profile set to Trakt reads its progress there, saves made here show over
 * Trakt's, a change of sign-in refreshes at once, and a failing poll backs off.
 */
@RunWith(RobolectricTestRunner::class)
class TraktProgressSourceTest {
    private var failing = false
    private val hourAgo = Instant.now().minusSeconds(3600).toString()
    private val dayAgo = Instant.now().minusSeconds(86_400).toString()
    private val twoDaysAgo = Instant.now().minusSeconds(2 * 86_400).toString()
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                failing -> MockResponse().setResponseCode(503)
                request.path == "/sync/playback" -> MockResponse().setBody(
                    """[{"id":8,"progress":20.0,"paused_at":"$twoDaysAgo","type":"movie","movie":{"title":"Film","ids":{"imdb":"tt7"}}},""" +
                        """{"id":7,"progress":40.0,"paused_at":"$hourAgo","type":"episode","episode":{"season":1,"number":3,"title":"Three"},"show":{"title":"Show","ids":{"imdb":"tt9"}}}]"""
                )
                request.path!!.startsWith("/shows/tt5/seasons") -> MockResponse().setBody(
                    """[{"number":1,"episodes":[{"season":1,"number":9}]},{"number":2,"episodes":[{"season":2,"number":4}]},{"number":3,"episodes":[{"season":3,"number":1,"title":"New"}]}]"""
                )
                request.path!!.startsWith("/sync/watched/shows") -> MockResponse().setBody(
                    """[{"last_watched_at":"$dayAgo","show":{"title":"Other","ids":{"imdb":"tt5"}},"seasons":[{"number":2,"episodes":[{"number":3},{"number":4,"plays":0}]},{"number":1,"episodes":[{"number":9}]},{"episodes":[{"number":12}]}]},""" +
                        """{"last_watched_at":"$hourAgo","show":{"title":"Show","ids":{"imdb":"TT9"}},"seasons":[{"number":1,"episodes":[{"number":2}]}]}]"""
                )
                request.path!!.startsWith("/sync/watched/movies") -> MockResponse().setBody("""[{"movie":{"ids":{"imdb":"","tmdb":5}}}]""")
                else -> MockResponse().setBody("[]")
            }
        }
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun pausedPlaybacksAndNextEpisodesMakeContinueWatching() = runBlocking {
        val auth = graph.service142.get() as AuthDataStore
        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val episodes = TraktEpisodeMapService(api, graph.service141.get() as TraktAuthService,
            MetaResolver(graph.service52.get() as MetaRepository))
        val progressService = TraktProgressService(api, graph.service141.get() as TraktAuthService, graph.service22.get() as TraktSettingsDataStore, episodes)
        val source = WatchProgressRepository(progressService, graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore, auth)

        val watching = withTimeout(30_000) { source.getContinueWatching().first { it.size == 3 } }
        // Last watched first (ShuffleComparator); a show with a paused episode gets no next-up entry
        // (NotInSetFilter over the ids, whatever their case).
        assertEquals(listOf("tt9:1:3", "tt5:2:4", "tt7"), watching.map { (it as? InProgressItem)?.progress?.videoId ?: (it as NextUpEntry).info.videoId })
        // Trakt's paused playbacks come last watched first (ProgressSortComparator).
        assertEquals(listOf("tt9:1:3", "tt7"), progressService.playbackEntries.first().map { it.videoId })
        val paused = (watching[0] as InProgressItem).progress
        assertEquals(listOf("tt9:1:3", 40f), listOf(paused.videoId, paused.progressPercent))
        // The show's last played episode (S2E3; S2E4 has no plays) leads to the next one on Trakt's episode list.
        assertEquals("tt5:2:4", (watching[1] as NextUpEntry).info.videoId)
        // The refresh pulls the watched movies through SyncRunLambda; one with a blank IMDb id is kept under its TMDB id.
        withTimeout(30_000) { while (source.getCachedWatched() != setOf("tmdb:5")) kotlinx.coroutines.delay(20) }

        // A profile that takes its progress from Trakt reads a title's progress there, not on the device.
        val profiles = graph.service9.get() as app.profile.ProfileManager
        val settings = graph.service22.get() as TraktSettingsDataStore
        val progress = WatchProgressRepository2(graph.service50.get() as com.sysalin.tv.data.local.LocalDao, profiles,
            app.tracking.TrackingWriterRegistry(emptySet()), settings, mapOf(com.sysalin.tv.data.local.LibraryDao.TRAKT to source))
        val profileId = profiles.activeProfileId.value
        progress.saveProgress(profileId, paused.copy(videoId = "tt9:1:1", season = 1, episode = 1, position = 1, duration = 2), false)
        assertEquals(listOf("tt9:1:1"), progress.observeProgress(profileId, "tt9", null).first().values.map { it.videoId })
        settings.profileDataStore(profileId).edit { it[settings.nameKey] = "TRAKT" }
        assertEquals(listOf("tt9:1:3"), progress.observeProgress(profileId, "tt9", null).first().values.map { it.videoId })

        // A save made here shows over Trakt's until Trakt has it.
        source.saveProgress(paused.copy(position = 30_000, duration = 60_000, progressPercent = null), immediate = true)
        assertEquals(50f, source.getProgressFlow().first()["tt9:1:3"]!!.progressPercent)

        // Signing out empties Trakt's side at once.
        auth.clear()
        withTimeout(30_000) { source.getContinueWatching().first { it.isEmpty() } }
        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        withTimeout(30_000) { source.getContinueWatching().first { it.size == 3 } }

        // The first failure keeps the interval, the next doubles it; a success resets it (on a
        // service whose poll is not running).
        val service = TraktProgressService(api, graph.service141.get() as TraktAuthService, graph.service22.get() as TraktSettingsDataStore)
        failing = true
        repeat(2) { TraktProgressSyncLambda(2, service)() }
        assertEquals(2, service.consecutiveFailures)
        assertEquals(2 * service.basePollIntervalMs, service.currentPollIntervalMs)
        failing = false
        TraktProgressSyncLambda(2, service)()
        assertEquals(0, service.consecutiveFailures)
        assertEquals(service.basePollIntervalMs, service.currentPollIntervalMs)
    }

    @Test
    fun aLongFailingStreakKeepsThePollWithinItsBounds() = runBlocking {
        (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val service = TraktProgressService(api, graph.service141.get() as TraktAuthService, graph.service22.get() as TraktSettingsDataStore)
        failing = true
        repeat(64) {
            TraktProgressSyncLambda(2, service)()
            assertTrue(service.currentPollIntervalMs in service.basePollIntervalMs..service.maxPollIntervalMs)
        }
        assertEquals(service.maxPollIntervalMs, service.currentPollIntervalMs)
    }
}
