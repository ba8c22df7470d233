/*
 * Tests TraktEpisodeMapService with a local addon that numbers four episodes in one season and a
 * mock Trakt that returns two two-episode seasons plus specials. The episode is mapped by its
 * position in the series, in both directions, and the test checks that one seasons request serves
 * both directions. Episode metadata comes through the graph's MetaRepository, which needs the
 * addon to be installed first.
 */
package app.sync

import addonserver.LocalAddonServer
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import kotlinx.coroutines.flow.first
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

/** An addon numbering its episodes straight through one season is mapped onto Trakt's seasons. */
@RunWith(RobolectricTestRunner::class)
class TraktEpisodeMapServiceTest {
    private val addon = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["series"], "resources": ["meta"], "catalogs": []},
        "metas": [{"type": "series", "id": "tt9", "name": "Show", "videos": [
            {"id": "tt9:1:1", "season": 1, "episode": 1}, {"id": "tt9:1:2", "season": 1, "episode": 2},
            {"id": "tt9:1:3", "season": 1, "episode": 3}, {"id": "tt9:1:4", "season": 1, "episode": 4}]}]
        }"""), "localhost").apply { start() }
    /**
     * Every request the mock receives is recorded here, in arrival order.
     */
    private val requests = ArrayList<RecordedRequest>()
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // Season 0 holds specials and season 2 is listed before season 1. Leaving out
                // season 0 and ordering by number gives S1E1, S1E2, S2E1, S2E2, so the third
                // episode overall is S2E1.
                return MockResponse().setBody("""[{"number": 0, "episodes": [{"season": 0, "number": 1}]},
                    {"number": 2, "episodes": [{"season": 2, "number": 1}, {"season": 2, "number": 2}]},
                    {"number": 1, "episodes": [{"season": 1, "number": 1}, {"season": 1, "number": 2}]}]""")
            }
        }
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() {
        addon.stop()
        trakt.shutdown()
    }

    @Test
    fun episodesMapByTheirPlaceInTheSeriesBothWaysWithOneSeasonsRequest() = runBlocking {
        val addons = graph.addonRepositoryProvider.get() as AddonRepository
        addons.syncAddon(addon.baseUrl + "/manifest.json")
        withTimeout(30_000) { addons.installedAddons.first { it.isNotEmpty() } }
        val auth = graph.service142.get() as AuthDataStore
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        // TraktAuthService is built over the graph's AuthDataStore, so saving a token there below
        // signs this service in.
        val service = TraktEpisodeMapService(api, TraktAuthService(auth), MetaResolver(graph.service52.get() as MetaRepository))

        // Signed out of Trakt, nothing is asked.
        assertEquals(null, service.getMappedEpisode("tt9", "series", "tt9:1:3", 1, 3, null))
        // The signed-out lookup above returned null without contacting the mock.
        assertEquals(0, requests.size)

        auth.saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        // The addon's third episode is Trakt's first of season 2 (specials left out), and back.
        val mapped = service.getMappedEpisode("tt9", "series", "tt9:1:3", 1, 3, null)
        // Episode 1x3 is third in the addon's order, and the third episode in Trakt's order is
        // season 2, episode 1.
        assertEquals(2 to 1, mapped?.let { it.season to it.episode })
        val back = service.getReverseMappedEpisode("tt9", "series", 2, 1, null)
        // The reverse lookup counts S2E1 as third in Trakt's order and returns the addon video at
        // that position.
        assertEquals("tt9:1:3", back?.id)
        // Both directions used a single seasons request.
        assertEquals(1, requests.size)
        assertEquals("/shows/tt9/seasons?extended=seasons", requests[0].path)
        // The saved access token is sent as a bearer Authorization header.
        assertEquals("Bearer tok", requests[0].getHeader("Authorization"))
    }
}
