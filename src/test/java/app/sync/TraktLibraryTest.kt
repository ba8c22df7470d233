/*
 * Builds a LibrarySyncRepository whose only tracking provider is a LibraryRepository over a mock
 * Trakt API. The other collaborators come from the app graph, and saving a token switches the
 * library from local to Trakt mode. The mock answers GETs by path with one personal list, one
 * watchlist movie and one list item, and answers every POST with postCode. The tests check the
 * entries the library shows, the POSTs an edit sends, and that a refused edit throws and changes
 * nothing.
 */
package app.sync

import app.di.ServiceComponent
import app.profile.ProfileManager
import app.tracking.TrackingProviderRegistry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * With Trakt connected, the library shows the account's watchlist and personal lists, and a title's
 * membership edits go to the Trakt lists.
 */
@RunWith(RobolectricTestRunner::class)
class TraktLibraryTest {
    /**
     * Written by the test thread and read by the mock's dispatcher, so the value is volatile.
     */
    @Volatile private var postCode = 201
    private val trakt = MockWebServer().apply { dispatcher = object : Dispatcher() {
        // List 7 holds the show tt2, and the movie watchlist holds tt1 while the show watchlist is
        // empty.
        override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(if (request.method == "POST") postCode else 200).setBody(if (request.method == "POST") "{}" else when (request.path) {
            "/users/me/lists" -> """[{"name":"Favs","ids":{"trakt":7,"slug":"favs"}}]"""
            "/users/me/watchlist/movies/rank" -> """[{"rank":1,"type":"movie","movie":{"title":"Film","year":2020,"ids":{"imdb":"tt1"}}}]"""
            "/users/me/watchlist/shows/rank" -> "[]"
            "/users/me/lists/7/items" -> """[{"rank":1,"type":"show","show":{"title":"Show","ids":{"imdb":"tt2"}}}]"""
            else -> "{}"
        })
    }; start() }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = trakt.shutdown()

    /**
     * A fresh repository per test, with its API pointing at this test's mock.
     */
    private fun library(): LibrarySyncRepository {
        val api = Retrofit.Builder().baseUrl(trakt.url("/"))
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TraktApi::class.java)
        return LibrarySyncRepository(RuntimeEnvironment.getApplication(), graph.service151.get() as com.sysalin.tv.data.local.LibraryMutationStore,
            graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore, graph.service150.get() as app.sync2.LibrarySyncService,
            graph.authManagerProvider.get() as app.auth.AuthManager, graph.service52.get() as app.data.sync.StreamSource,
            TrackingProviderRegistry(setOf(LibraryRepository(api, graph.service141.get() as TraktAuthService, RuntimeEnvironment.getApplication()))), graph.service9.get() as ProfileManager)
    }

    /**
     * Stores a token issued now, which switches the library to Trakt mode.
     */
    private suspend fun signIn() =
        (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))

    @Test
    fun connectedTraktServesTheLibraryAndTakesItsEdits() = runBlocking {
        val library = library()
        // Signed out of Trakt the library is the local one, and Trakt is not asked.
        assertEquals(LibrarySourceMode.LOCAL, library.libraryMembership.first())
        // No requests were made while signed out.
        assertEquals(0, trakt.requestCount)

        signIn()
        // The mode switches asynchronously after the token is saved, so the test waits for TRAKT.
        withTimeout(30_000) { library.libraryMembership.first { it == LibrarySourceMode.TRAKT } }
        val items = withTimeout(30_000) { library.listEntries.first { !it.isNullOrEmpty() } }!!
        // Keys are built as "trakt:watchlist" for the watchlist and "personal:" plus the list's
        // Trakt id, here 7.
        assertEquals(mapOf("tt1" to setOf("trakt:watchlist"), "tt2" to setOf("personal:7")), items.associate { it.id to it.listKeys })
        // The watchlist comes before the personal lists.
        assertEquals(listOf("trakt:watchlist", "personal:7"), library.listDetails.first()!!.keys.toList())

        // Moving the film from the watchlist to the list removes it there and adds it here.
        library.applyMembershipChanges(LibraryEntryInput("trakt:watchlist", "tt1", "movie", "Film"),
            ListMembershipChanges(mapOf("trakt:watchlist" to false, "personal:7" to true)), emptySet())
        // Takes requests one at a time, waiting up to a second for each, skips the GETs and stops
        // after two POSTs. A null from a timeout ends the sequence early, so a missing POST fails
        // the assertion below.
        val posts = generateSequence { trakt.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS) }.filter { it.method == "POST" }.take(2).toList()
        // The removal is sent before the addition.
        assertEquals(listOf("/sync/watchlist/remove", "/users/me/lists/7/items"), posts.map { it.path })
        assertEquals("tt1", JSONObject(posts[1].body.readUtf8()).getJSONArray("movies").getJSONObject(0).getJSONObject("ids").getString("imdb"))
        // After the edit, tt1 shows only in the personal list.
        assertEquals(setOf("personal:7"), library.listEntries.first()!!.single { it.id == "tt1" }.listKeys)
    }

    @Test
    fun aRefusedEditFailsAndLeavesTheListsAsTheyWere() = runBlocking {
        val library = library()
        signIn()
        withTimeout(30_000) { library.listEntries.first { !it.isNullOrEmpty() } }
        // From here on, every POST gets a 500 reply.
        postCode = 500
        // runCatching holds the thrown exception so the test can check its type.
        val failure = runCatching {
            library.applyMembershipChanges(LibraryEntryInput("trakt:watchlist", "tt2", "series", "Show"), ListMembershipChanges(mapOf("trakt:watchlist" to true)), emptySet())
        }.exceptionOrNull()
        assertTrue(failure is app.tracking.TrackingMembershipUpdateException)
        // tt2's membership is the same as it was before the failed edit.
        assertEquals(setOf("personal:7"), library.listEntries.first()!!.single { it.id == "tt2" }.listKeys)
    }
}
