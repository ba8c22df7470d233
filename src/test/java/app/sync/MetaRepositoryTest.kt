/*
 * Tests MetaRepository over a MockWebServer, with the repository built around a real AddonApi and
 * the graph's addon repository. Each test enqueues responses in order and checks emissions,
 * request paths and request counts. The count shows whether the Cache-Control header of a reply
 * let the meta be cached.
 */
package app.sync

import app.data.sync.StreamSource
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import app.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class MetaRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(AddonApi::class.java)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The addon repository comes from the app graph; the meta lookups through
     * StreamSource.streamsFor take no base URL.
     */
    private val repository = MetaRepository(api, context, (context as com.sysalin.tv.SysalinApplication).b().let { it as app.di.ServiceComponent }.service6.get() as app.data.sync.AddonRepository)
    /**
     * Meta requests go under this /addon prefix, as the expected path shows.
     */
    private val base = server.url("/addon").toString()

    @After
    fun stop() = server.shutdown()

    @Test
    fun fetchesAMetaFromTheAddonAndServesItFromTheCacheAfterwards() = runBlocking {
        // max-age=300 with no no-store makes this meta cacheable. The videos are served with
        // episode 2 before episode 1, and only the second video has a title.
        server.enqueue(MockResponse().setHeader("Cache-Control", "max-age=300").setBody(
            """{"meta":{"id":"tt1","type":"series","name":"Show","director":"A, B",
               "videos":[{"id":"tt1:1:2","season":1,"episode":2},{"id":"tt1:1:1","title":"Pilot","season":1,"episode":1}]}}"""
        ))
        val fetched = repository.streams("series", "tt1", base).toList()

        // The request path is the base URL plus meta, type and id, ending in .json.
        assertEquals("/addon/meta/series/tt1.json", server.takeRequest().path)
        assertEquals(CatalogLoading, fetched[0])
        val meta = (fetched[1] as CatalogSuccess<Meta>).data
        assertEquals(ContentType.SERIES, meta.type)
        assertEquals(listOf("A", "B"), meta.director)
        // The untitled episode gets the localized episode word plus its number, and the videos
        // keep the order they were served in.
        assertEquals(listOf(context.getString(com.sysalin.tv.R.string.episodes_episode) + " 2", "Pilot"), meta.videos.map { it.title })

        // The readers' helper asks for any addon's entry: the cached meta, with no new request.
        assertEquals(listOf(CatalogLoading, CatalogSuccess(meta)), StreamSource.streamsFor(repository, "series", "tt1").toList())
        // A single request in total means the lookup through streamsFor was served from the cache.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun noStoreIsNotCachedAndAFailedRequestGivesNotFound() = runBlocking {
        // no-store prevails over max-age=60, so this meta must not be cached; the 404 is queued
        // for the next request.
        server.enqueue(MockResponse().setHeader("Cache-Control", "no-store, max-age=60").setBody("""{"meta":{"id":"tt2","type":"movie","name":"Film"}}"""))
        server.enqueue(MockResponse().setResponseCode(404))
        assertTrue(repository.streams("movie", "tt2", base).toList()[1] is CatalogSuccess<*>)

        val notFound = context.getString(com.sysalin.tv.R.string.error_meta_not_found)
        // With nothing cached, this lookup yields not-found with a null code. The total of two
        // requests shows that it sent none.
        assertEquals(ErrorResult(notFound, null), StreamSource.streamsFor(repository, "movie", "tt2").toList()[1])
        // The queued 404 is reported as the same not-found result, with no HTTP code kept.
        assertEquals(ErrorResult(notFound, null), repository.streams("movie", "tt2", base).toList()[1])
        assertEquals(2, server.requestCount)
    }

    @Test
    fun noStoreWithoutMaxAgeIsNotCached() = runBlocking {
        // Two identical no-store replies are queued, one for each call.
        repeat(2) { server.enqueue(MockResponse().setHeader("Cache-Control", "no-store").setBody("""{"meta":{"id":"tt3","type":"movie","name":"Film"}}""")) }
        assertTrue(repository.streams("movie", "tt3", base).toList()[1] is CatalogSuccess<*>)
        assertTrue(repository.streams("movie", "tt3", base).toList()[1] is CatalogSuccess<*>)
        // Both calls reached the server, so no-store alone also prevents caching.
        assertEquals(2, server.requestCount)
    }
}
