/*
 * Checks what the app sends to Trakt after sign-in, using a mock server that records every request
 * in arrival order. One test waits for the scrobble coordinator to list Trakt as a source once a
 * token is saved. It then sends starts and a stop through a TraktScrobbler built on the mock and
 * checks the paths, the body and the Authorization header. The other test pushes history changes
 * through TraktHistorySync: another profile's items are dropped, episodes of one show share one
 * call, and the JSON shape is checked. Both tests read the shared requests list by index, so the
 * order of calls matters.
 */
package app.sync

import app.di.ServiceComponent
import app.profile.ProfileManager
import app.tracking.MediaType2
import app.tracking.PlayerCommand
import app.tracking.ScrobbleCoordinator
import app.tracking.SyncProvider
import app.tracking.TrackingEpisode
import app.tracking.TrackingExternalIds
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingScrobbleEvent
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * What the app writes to Trakt once it is signed in: scrobbles (repeats dropped, a failed stop sent
 * again) and watch-history changes.
 */
@RunWith(RobolectricTestRunner::class)
class TraktWritesTest {
    /**
     * Every request the dispatcher sees, in arrival order; the index-based assertions depend on
     * that order.
     */
    private val requests = ArrayList<RecordedRequest>()
    /**
     * How many /scrobble/stop calls still fail. With the post-decrement, the first stop gets 500
     * (1 > 0, then 0) and later stops fall through to 201. Other paths short-circuit the && and
     * leave the count untouched.
     */
    private var stopFailures = 1
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return when {
                    request.path == "/scrobble/stop" && stopFailures-- > 0 -> MockResponse().setResponseCode(500)
                    // Watched-list pulls get an empty array, so the pull after an accepted stop
                    // brings nothing back.
                    request.path!!.startsWith("/sync/watched") -> MockResponse().setBody("[]")
                    else -> MockResponse().setResponseCode(201).setBody("{}")
                }
            }
        }
        // Started during construction so its URL is known when each test builds its Retrofit
        // client.
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
    /**
     * A movie whose only id is IMDb tt1; it is copied below with empty ids to make a title that
     * sends nothing.
     */
    private val movie = TrackingMediaReference(MediaType2.MOVIE, "Film", 2020, TrackingExternalIds(imdb = "tt1"), null)

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun aSignedInTraktGetsThePlayersScrobbles() = runBlocking {
        val auth = graph.service142.get() as AuthDataStore
        val coordinator = graph.service140.get() as ScrobbleCoordinator
        // Before any token is saved, the registry has no scrobble sources.
        assertEquals(emptyList<SyncProvider>(), coordinator.providerRegistry.scrobbleSources.map { it.providerId })
        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        // Polls every 20 ms, for up to 30 s, until the saved token gives the registry a source.
        withTimeout(30_000) { while (coordinator.providerRegistry.scrobbleSources.isEmpty()) delay(20) }
        assertEquals(listOf(SyncProvider.TRAKT), coordinator.providerRegistry.scrobbleSources.map { it.providerId })

        // A Retrofit client aimed at the mock, with Moshi reflection for Kotlin classes, used by
        // every service the test builds by hand.
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val authService = graph.service141.get() as TraktAuthService
        // Built over the mock-backed api, while the auth service, the settings store, the profile
        // manager and the episode map come from the app graph.
        val scrobbler = TraktScrobbler(
            TraktScrobbleService(api, authService, TraktProgressService(api, authService, graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore), graph.service9.get() as ProfileManager),
            graph.service144.get() as TraktEpisodeMapService,
        )
        // The first start, at progress 42.0; it is the only start expected to reach the mock.
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie, 42.0))
        // The same start a moment later, 1.2 points on, is a repeat; a title without ids sends nothing.
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie, 43.2))
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie.copy(ids = TrackingExternalIds()), 10.0))
        // The stop fails once and is sent again; once taken, Trakt's watched titles are pulled.
        scrobbler.scrobble(PlayerCommand.STOP, TrackingScrobbleEvent(movie, 95.0))

        // The repeat start and the id-less start leave no request. The first three requests are
        // the one start, the failed stop and its resend.
        assertEquals(listOf("/scrobble/start", "/scrobble/stop", "/scrobble/stop"), requests.take(3).map { it.path })
        // The fourth request must be the watched-movies pull. getOrNull gives null if it is
        // missing, which fails against true.
        assertEquals(true, requests.getOrNull(3)?.path?.startsWith("/sync/watched/movies"))
        // The start's body carries the IMDb id under movie.ids, and a progress that matches within
        // 0.01.
        val body = JSONObject(requests[0].body.readUtf8())
        assertEquals("tt1", body.getJSONObject("movie").getJSONObject("ids").getString("imdb"))
        assertEquals(42.0, body.getDouble("progress"), 0.01)
        // The header is built from the token saved above, with the Bearer prefix.
        assertEquals("Bearer tok", requests[0].getHeader("Authorization"))
    }

    @Test
    fun historyChangesGoOutBatchedPerShowAndOnlyForTheActiveProfile() = runBlocking {
        val auth = graph.service142.get() as AuthDataStore
        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val profiles = graph.service9.get() as ProfileManager
        // The history writer is built on a fresh progress service over the mock and on the graph's
        // profile manager.
        val history = TraktHistorySync(TraktProgressService(api, graph.service141.get() as TraktAuthService, graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore), profiles)
        val show = TrackingMediaReference(MediaType2.SHOW, "Show", 2019, TrackingExternalIds(imdb = "tt9"), null)
        // Episodes 2 and 3 of season 1, both stamped with the same epoch-millisecond time.
        val watched = listOf(2, 3).map { TrackingHistoryItem(show.copy(episode = TrackingEpisode(1, it)), 1_700_000_000_000L) }

        // Another profile's change is not sent.
        assertEquals(0, history.removeItems(profiles.activeProfileId.value + 1, watched).pushed)
        // The skipped profile made no request at all.
        assertEquals(0, requests.size)
        // Two episodes of one show go in one call (this writer's removeItems writes watched marks).
        assertEquals(2, history.removeItems(profiles.activeProfileId.value, watched).pushed)
        // Its request comes second, to /sync/history/remove, with the movie listed under movies.
        history.addItems(profiles.activeProfileId.value, listOf(movie))

        // Exactly two requests: one carrying both episodes and one carrying the movie.
        assertEquals(listOf("/sync/history", "/sync/history/remove"), requests.map { it.path })
        val shows = JSONObject(requests[0].body.readUtf8()).getJSONArray("shows")
        assertEquals("tt9", shows.getJSONObject(0).getJSONObject("ids").getString("imdb"))
        // Both episodes sit under the first season of the single show entry.
        val episodes: JSONArray = shows.getJSONObject(0).getJSONArray("seasons").getJSONObject(0).getJSONArray("episodes")
        assertEquals(listOf(2, 3), (0 until episodes.length()).map { episodes.getJSONObject(it).getInt("number") })
        // The millisecond time from the items goes out as an ISO-8601 UTC instant with second
        // precision.
        assertEquals("2023-11-14T22:13:20Z", episodes.getJSONObject(0).getString("watched_at"))
        assertEquals("tt1", JSONObject(requests[1].body.readUtf8()).getJSONArray("movies").getJSONObject(0).getJSONObject("ids").getString("imdb"))
    }
}
