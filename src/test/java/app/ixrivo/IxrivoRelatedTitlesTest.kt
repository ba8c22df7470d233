/*
 * Checks Ixrivo as the More like this source. In the first test the app signs in to a mock Ixrivo,
 * installs a local addon that serves the film tt77, and plays a temporary file as tt77. When
 * playback ends, the screen must show the similar title from Ixrivo's movie detail. The second
 * test calls the related-titles service directly and checks that an id sent as null is skipped in
 * favour of the TMDB id.
 */
package app.ixrivo

import android.content.Context
import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceComponent
import app.player.PlayerViewModel2
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.data.local.TraktSettingsDataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.waitForTimed

/** With Ixrivo chosen for More like this and signed in, a film played to its end offers the titles Ixrivo's detail gives. */
@RunWith(RobolectricTestRunner::class)
class IxrivoRelatedTitlesTest {
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @Test
    fun aFilmPlayedToItsEndOffersTheTitlesIxrivoFindsLikeIt() {
        val context = RuntimeEnvironment.getApplication()
        // Ixrivo finds the film tt77 as its movie 5, whose detail lists one similar title (and one without ids, left out).
        val ixrivo = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/search/imdb/tt77?type=movie" -> MockResponse().setBody("""[{"type":"movie","movie":{"ids":{"ixrivo":5}}}]""")
                    "/movie/5" -> MockResponse().setBody("""{"similar":[{"to":"movies","title":"Other Film","year":2020,"ids":{"imdb":"tt88"}},{"to":"movies","title":"No Ids"}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
            start()
        }
        // The addon offers only meta and stream for tt77 and has no catalogs, so it supplies the
        // title's details and not a home row.
        val addon = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["meta", "stream"], "catalogs": []},
            "metas": [{"type": "movie", "id": "tt77", "name": "Film"}], "streams": {}, "subtitles": {}}"""), "localhost").apply { start() }
        try {
            // The base_url is set before the activity starts, so the app's Ixrivo client uses the
            // mock.
            context.getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit().putString("base_url", ixrivo.url("/").toString().trimEnd('/')).commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val store = graph.service20.get() as IxrivoAuthStore
            waitForTimed { store.currentState.profileId >= 0 }
            // The token is stored under the current profile's key. The test then waits for the
            // auth repository to report a signed-in state.
            store.updateIfMatching("tokS", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixs"))
            waitForTimed { (graph.service145.get() as IxrivoAuthRepository).state.value.isAuthenticated }
            // Selects Ixrivo as the source, installs the addon, and drains the streams flow for
            // tt77 from that addon before playback starts.
            runBlocking {
                (graph.service22.get() as TraktSettingsDataStore).setMoreLikeThisSource(MoreLikeThisSource.IXRIVO)
                (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(addon.baseUrl + "/manifest.json")
                (graph.service52.get() as app.sync.MetaRepository).streams("movie", "tt77", addon.baseUrl).collect {}
            }
            // 64 zero bytes in a temporary file give the player a local URI to open. The file is
            // removed when the JVM exits.
            val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
            // The file URI is encoded so it fits in one route segment. contentId and contentType
            // tie the playback to tt77.
            val entry = testutil.openPlayerRoute(activity, "player/${android.net.Uri.encode(video.toURI().toString())}/Film?contentId=tt77&contentType=movie&startFromBeginning=true")
            // The player view model comes from the route's own back stack entry, so it is the
            // instance driving this playback.
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            waitFor { player.isPlaying }

            (player as androidx.media3.exoplayer.ExoPlayer.Device).end()
            waitFor { "Other Film" in ComposeScreen.texts() }
            assertTrue("2020" in ComposeScreen.texts())
        } finally {
            addon.stop()
            ixrivo.shutdown()
        }
    }

    /** An id Ixrivo sends as null is no id: the title goes under its TMDB id. */
    @Test
    fun aNullIdIsNoId() = runBlocking {
        // A single queued response answers the first request whatever its path.
        val ixrivo = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"similar":[{"to":"movies","title":"Other Film","ids":{"imdb":null,"tmdb":603}}]}"""))
            start()
        }
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
                .putString("base_url", ixrivo.url("/").toString().trimEnd('/')).commit()
            // The meta id already holds the Ixrivo id 5, so the service has no search step to make
            // here. The similar title has "imdb":null and tmdb 603, so its id must come out as
            // "tmdb:603".
            val related = (graph.service147.get() as IxrivoRelatedService).getRelated(Meta(id = "ixrivo:5", type = ContentType.MOVIE, name = "Film"), null)
            assertEquals(listOf("tmdb:603"), related.map { it.id })
        } finally {
            ixrivo.shutdown()
        }
    }
}
