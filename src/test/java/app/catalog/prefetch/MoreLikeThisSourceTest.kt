/*
 * Checks that the detail route's similar-titles row is filled from whichever MoreLikeThisSource is
 * set, once the user is signed in to that service. Each test starts a MockWebServer that answers
 * only the requests for film tt77 and a LocalAddonServer that serves tt77's meta. It then writes
 * the mock's address into the service's preferences before MainActivity is built, signs in, sets
 * the source and opens the detail route. The test passes once the addon's name "Film" and a
 * clickable similar title from the mock are both on screen. Both servers are stopped in finally,
 * so a timed-out wait does not leave them running.
 */
package app.catalog.prefetch

import android.content.Context
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoAuthStore
import app.ixrivo.IxrivoStoredAuthMetadata
import app.navigation.Detail
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.waitForTimed

/** The detail page's "more like this" row comes from the source the settings choose, while signed in to it (loadMetaDetails). */
@RunWith(RobolectricTestRunner::class)
class MoreLikeThisSourceTest {
    /**
     * A getter rather than a stored value, so each access reads the component from the application
     * Robolectric provides for the running test.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @Test
    fun withIxrivoChosenAndSignedInTheDetailPageShowsTheTitlesIxrivoFindsLikeIt() {
        val context = RuntimeEnvironment.getApplication()
        // Ixrivo finds the film tt77 as its movie 5, whose detail lists one similar title.
        val ixrivo = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // The match is on the full path, query included. Only these two exact requests get
                // bodies and anything else gets 404, so the row can only come from this chain: the
                // IMDb search returns ixrivo id 5, and /movie/5 lists "Other Film".
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/search/imdb/tt77?type=movie" -> MockResponse().setBody("""[{"type":"movie","movie":{"ids":{"ixrivo":5}}}]""")
                    "/movie/5" -> MockResponse().setBody("""{"similar":[{"to":"movies","title":"Other Film","year":2020,"ids":{"imdb":"tt88"}}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
            start()
        }
        val addon = filmAddon()
        try {
            // url("/") ends in a slash, and trimEnd strips it, so the stored base is the bare
            // root. The Trakt test below keeps the slash. The value is committed synchronously
            // before the activity is built, so anything read at startup already sees the mock
            // address.
            context.getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit().putString("base_url", ixrivo.url("/").toString().trimEnd('/')).commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val store = graph.service20.get() as IxrivoAuthStore
            // Waits for a non-negative profileId, because the next line builds its key from
            // currentState, and that key is only useful once a profile is loaded.
            waitForTimed { store.currentState.profileId >= 0 }
            // Stores the token "tokS" and the username "ixs", tied to the key of the state just
            // read.
            store.updateIfMatching("tokS", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixs"))
            // Sign-in is checked on the repository's state flow, not on the store, because the
            // repository is what the rest of the app reads.
            waitForTimed { (graph.service145.get() as IxrivoAuthRepository).state.value.isAuthenticated }
            // Chosen only after sign-in is confirmed, so the detail load sees both the source and
            // the signed-in state.
            runBlocking { (graph.service22.get() as TraktSettingsDataStore).setMoreLikeThisSource(MoreLikeThisSource.IXRIVO) }

            // Opens the detail route for movie tt77, with its meta served by the local addon.
            testutil.openRoute(activity, Detail.buildRoute("tt77", "movie", addon.baseUrl), 13)
            // "Film" comes from the addon's meta and "Other Film" from the mock's similar list.
            // Both must appear, so the row must be fed by the Ixrivo mock while the page shows the
            // addon's film.
            waitFor { "Film" in ComposeScreen.texts() && ComposeScreen.findClickable("Other Film") != null }
        } finally {
            // Runs whether or not the wait timed out.
            addon.stop()
            ixrivo.shutdown()
        }
    }

    @Test
    fun withTraktChosenAndSignedInTheDetailPageShowsTheTitlesTraktRelatesToIt() {
        val context = RuntimeEnvironment.getApplication()
        // Trakt relates one movie to the film tt77 (asked by its IMDb id).
        val trakt = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/movies/tt77/related" -> MockResponse().setBody("""[{"title":"Near Film","year":2019,"ids":{"imdb":"tt99"}}]""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
            start()
        }
        val addon = filmAddon()
        try {
            // Stored with its trailing slash, unlike the Ixrivo base above. The key here is
            // api_base_url.
            context.getSharedPreferences("trakt", Context.MODE_PRIVATE).edit().putString("api_base_url", trakt.url("/").toString()).commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The token is saved and the source set before the detail route opens, so the first
            // load already counts as signed in with Trakt chosen.
            runBlocking {
                (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
                (graph.service22.get() as TraktSettingsDataStore).setMoreLikeThisSource(MoreLikeThisSource.TRAKT)
            }

            testutil.openRoute(activity, Detail.buildRoute("tt77", "movie", addon.baseUrl), 13)
            // "Near Film" exists only in the Trakt mock's reply, so seeing it clickable proves the
            // row came from Trakt.
            waitFor { "Film" in ComposeScreen.texts() && ComposeScreen.findClickable("Near Film") != null }
        } finally {
            addon.stop()
            trakt.shutdown()
        }
    }

    /** A started local addon whose meta is the film tt77. */
    private fun filmAddon() = addonserver.LocalAddonServer(org.json.JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["meta"], "catalogs": []},
        "metas": [{"type": "movie", "id": "tt77", "name": "Film"}], "streams": {}, "subtitles": {}}"""), "localhost").apply { start() }
}
