/*
 * Checks the PlaybackAvailability that Screen provides through LocalProgressProvider. Each test
 * composes Screen with content that copies the provided value into a local. It then idles the main
 * looper until that value reports isLoaded. With nothing configured, nothing is playable. With a
 * stored media server connection that has a movie library, server streams are reported for movies
 * but not for series.
 */
package app.ui2

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.MainActivity
import app.di.ServiceComponent
import app.profile.ProfileManager
import app.sync5.CatalogRepository
import app.sync5.ServerMediaKind
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import app.sync5.StoredServers
import com.sysalin.tv.SysalinApplication
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stream.badge.PlaybackAvailability

@RunWith(RobolectricTestRunner::class)
class ContinueWatchingScreenTest {
    @Test
    fun screenProvidesTheCatalogViewModelsAvailability() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var seen: PlaybackAvailability? = null
        // The content lambda only captures the current LocalProgressProvider value. The assertions
        // read that value after composition.
        ComposeView(activity).setContent { Screen { seen = LocalProgressProvider.current } }
        val end = System.currentTimeMillis() + 30_000
        // Polls with a 30 second deadline, idling the main looper each round so pending work can
        // run. check throws IllegalStateException with "timed out" once the deadline passes.
        while (seen?.isLoaded != true) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // No addon, scraper or media server is set up, so nothing can be played.
        assertFalse(seen!!.serverStreams("movie", "tt0133093"))
        assertFalse(seen!!.isAvailable("movie", "tt0133093", "tt0133093", null))
    }

    @Test
    fun aMediaServerWithAMovieLibraryCanServeMoviesAlone() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (activity.application as SysalinApplication).b() as ServiceComponent
        // The active profile id forms the preferences key under which the servers are stored.
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val connection = ServerConnection(
            "c1", "jellyfin", "Home Server", "http://localhost/", "r1", "u1", "user", "ref1",
            listOf(ServerLibrary("lib1", "Movies", ServerMediaKind.MOVIE)),
        )
        // Writes the serialized StoredServers under "servers:<profileId>" in the media_servers
        // preferences. The credentials map uses the same reference, ref1, that the connection
        // carries. commit() writes synchronously, so the refresh below can already read it.
        activity.getSharedPreferences("media_servers", 0).edit()
            .putString("servers:$profileId", Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "secret"))))
            .commit()
        (graph.service17.get() as CatalogRepository).refresh()
        var seen: PlaybackAvailability? = null
        ComposeView(activity).setContent { Screen { seen = LocalProgressProvider.current } }
        val end = System.currentTimeMillis() + 30_000
        while (seen?.isLoaded != true) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The server's library holds movies: a movie's id can be asked of it, a series episode's not.
        assertTrue(seen!!.serverStreams("movie", "tt0133093"))
        // The only library is of kind MOVIE, so an id of type series is not offered to the server.
        assertFalse(seen!!.serverStreams("series", "tt0944947:1:2"))
    }
}
