package app.sync

import app.di.ServiceComponent
import app.profile.ProfileManager
import app.tracking.MediaType2
import app.tracking.PlayerCommand
import app.tracking.ScrobbleCoordinator
import app.tracking.SyncProvider
import app.tracking.TrackingExternalIds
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/** Scrobbles reach Trakt once it is signed in: repeats are dropped, a failed stop is sent again. */
@RunWith(RobolectricTestRunner::class)
class TraktScrobblerTest {
    private val requests = ArrayList<RecordedRequest>()
    private var stopFailures = 1
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return when {
                    request.path == "/scrobble/stop" && stopFailures-- > 0 -> MockResponse().setResponseCode(500)
                    request.path!!.startsWith("/sync/watched") -> MockResponse().setBody("[]")
                    else -> MockResponse().setResponseCode(201).setBody("{}")
                }
            }
        }
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
    private val movie = TrackingMediaReference(MediaType2.MOVIE, "Film", 2020, TrackingExternalIds(imdb = "tt1"), null)

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun aSignedInTraktGetsThePlayersScrobbles() = runBlocking {
        val auth = graph.service142.get() as AuthDataStore
        val coordinator = graph.service140.get() as ScrobbleCoordinator
        assertEquals(emptyList<SyncProvider>(), coordinator.providerRegistry.scrobbleSources.map { it.providerId })
        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        withTimeout(10_000) { while (coordinator.providerRegistry.scrobbleSources.isEmpty()) delay(20) }
        assertEquals(listOf(SyncProvider.TRAKT), coordinator.providerRegistry.scrobbleSources.map { it.providerId })

        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        val authService = graph.service141.get() as TraktAuthService
        val scrobbler = TraktScrobbler(
            TraktScrobbler2(api, authService, TraktProgressService(api, authService), graph.service9.get() as ProfileManager),
            graph.service144.get() as TraktEpisodeMapService,
        )
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie, 42.0))
        // The same start a moment later, 1.2 points on, is a repeat; a title without ids sends nothing.
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie, 43.2))
        scrobbler.scrobble(PlayerCommand.START, TrackingScrobbleEvent(movie.copy(ids = TrackingExternalIds()), 10.0))
        // The stop fails once and is sent again; once taken, Trakt's watched titles are pulled.
        scrobbler.scrobble(PlayerCommand.STOP, TrackingScrobbleEvent(movie, 95.0))

        assertEquals(listOf("/scrobble/start", "/scrobble/stop", "/scrobble/stop"), requests.take(3).map { it.path })
        assertEquals(true, requests.getOrNull(3)?.path?.startsWith("/sync/watched/movies"))
        val body = JSONObject(requests[0].body.readUtf8())
        assertEquals("tt1", body.getJSONObject("movie").getJSONObject("ids").getString("imdb"))
        assertEquals(42.0, body.getDouble("progress"), 0.01)
        assertEquals("Bearer tok", requests[0].getHeader("Authorization"))
    }
}
