/*
 * Builds the sync stack by hand for one stored scope: PrivaViaHttpClient, RetryingRequestRunner,
 * AuthProvider and AuthorizedHttpClient over the app's account repository. The dispatcher passes
 * every request to the page lambda, and the test reassigns that lambda between steps. This changes
 * the server's replies for each paging scenario without restarting it.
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
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How the PrivaVia sync pages: by offset, a full-sync answer drops the pages before it, a page pointing back fails. */
@RunWith(RobolectricTestRunner::class)
class PrivaViaPagingTest {
    private var page: (RecordedRequest) -> String = { "" }
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(page(request))
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * One dropped-movie entry with a fixed dropped_at and the given imdb id.
     */
    private fun dropped(imdb: String) = """{"dropped_at":"T1","movie":{"ids":{"imdb":"$imdb"}}}"""

    @Test
    fun offsetPagesFullSyncAndLoops() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val store = graph.service15.get() as PrivaViaAccountRepository
        val scope = AccountScope(9104, "privavia")
        store.save(scope, PrivaViaStoredAuth(tokens = PrivaViaTokens("tok", "ref", System.currentTimeMillis() + 3_600_000)))
        val config = PrivaViaConfig("cid", server.url("/").toString().trimEnd('/'))
        val http = PrivaViaHttpClient(OkHttpClient(), config)
        // Bound to scope 9104, whose stored tokens are still valid, so the calls are authorized
        // without a sign-in.
        val sync = SyncRepository(AuthorizedHttpClient(RetryingRequestRunner(http), AuthProvider(http, store, config), store), scope)

        page = {
            when {
                it.requestUrl!!.encodedPath == "/sync/seasons/dropped" -> """{"seasons":[]}"""
                // The first request has no offset and is pointed to offset 1. The request carrying
                // an offset gets no next_offset, which ends the paging.
                it.requestUrl!!.queryParameter("offset") == null -> """{"movies":[${dropped("tt1")}],"next_offset":1}"""
                else -> """{"movies":[${dropped("tt2")}]}"""
            }
        }
        // fetchDropped also asks /sync/seasons/dropped, which answers empty, and the movies from
        // both pages come back in page order.
        assertEquals(listOf("tt1", "tt2"), sync.fetchDropped().map { it.media.ids.imdb })

        // The second page answers full_sync, so tt1 from the first page must be discarded.
        page = { if (it.requestUrl!!.queryParameter("offset") == null) """{"movies":[${dropped("tt1")}],"next_offset":1}""" else """{"movies":[],"full_sync":true}""" }
        val reset = sync.fetchPaged("/sync/dropped", emptyMap(), ::parseDropped)
        assertTrue(reset.requiresFullSync)
        assertEquals(emptyList<PrivaViaPlayback>(), reset.items)

        // Every reply offers the same next_cursor c1, so following it would never end; fetchPaged
        // must throw ListParseException instead.
        page = { """{"movies":[${dropped("tt1")}],"next_cursor":"c1"}""" }
        assertThrows(ListParseException::class.java) { runBlocking { sync.fetchPaged("/sync/dropped", emptyMap(), ::parseDropped) } }
        // Makes the runBlocking body end in Unit, so the test method has the void signature JUnit
        // requires.
        Unit
    }
}
