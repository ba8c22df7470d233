package app.player

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModelProvider
import com.sysalin.tv.MainActivity
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

/** A media-server video picked in the player plays the session its server opens, and is reported to the server: that
 * it started, where it stands, that it stopped when another takes its place, and that it is paused; an item the server
 * has no session for plays nothing. */
@RunWith(RobolectricTestRunner::class)
class MediaServerPlaybackReportTest {

    @Test
    fun theServersSessionIsToldThatPlaybackStartedWhereItStandsStoppedAndPaused() {
        val reports = java.util.concurrent.CopyOnWriteArrayList<String>()
        val media = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.requestUrl!!.encodedPath
                    if (path.startsWith("/Items/") && path.endsWith("/PlaybackInfo") && path != "/Items/gone/PlaybackInfo") {
                        return MockResponse().setBody("""{"PlaySessionId":"p9","MediaSources":[{"Id":"src9","SupportsDirectPlay":true}]}""")
                    }
                    if (path.startsWith("/Sessions/Playing")) reports.add(path + " " + request.body.readUtf8())
                    return MockResponse().setResponseCode(204)
                }
            }
            start()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val prefs = activity.getSharedPreferences("media_servers", 0)
        val key = "servers:${(graph.profileManagerProvider.get() as app.profile.ProfileManager).activeProfileId.value}"
        try {
            val connection = app.sync5.ServerConnection("c9", "jellyfin", "Home", media.url("/").toString(), "r9", "u9", "user", "ref9")
            prefs.edit().putString(key, kotlinx.serialization.json.Json.encodeToString(app.sync5.StoredServers.serializer(),
                app.sync5.StoredServers(listOf(connection), mapOf("ref9" to "secret")))).commit()
            val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
            val entry = testutil.openPlayerRoute(activity, "player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
            waitFor { "Pilot" in ComposeScreen.texts() }
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            fun pick(item: String) = viewModel.onEvent(StreamSelectedEvent(com.sysalin.tv.domain.model.Stream(name = "Home",
                serverTarget = app.sync5.ServerPlaybackTarget(app.sync5.ServerItemId("c9", item), null))))
            pick("m9")
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == media.url("/Videos/m9/stream?static=true&mediaSourceId=src9").toString() }
            assertTrue(ComposeScreen.click("+10"))

            // The first report says playback started, at 10 s (in the server's ticks of 100 ns).
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            waitFor { reports.any { it.startsWith("/Sessions/Playing ") } }
            assertTrue(reports.first(), reports.first().contains("\"PositionTicks\":100000000") && reports.first().contains("\"IsPaused\":false"))

            // Later reports say where it stands now.
            assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
            waitFor { "+10" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("+10"))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            waitFor { reports.any { it.startsWith("/Sessions/Playing/Progress ") && it.contains("\"PositionTicks\":200000000") } }

            // Another of the server's videos picked, the session playing is told it stopped where it stood.
            pick("m8")
            waitFor { reports.any { it.startsWith("/Sessions/Playing/Stopped ") } }
            val stopped = reports.single { it.startsWith("/Sessions/Playing/Stopped ") }
            assertTrue(stopped, stopped.contains("\"ItemId\":\"m9\"") && stopped.contains("\"PositionTicks\":200000000"))

            // Paused, the new session is told at once that playback stands paused.
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri?.contains("/Videos/m8/") == true }
            val pause = RuntimeEnvironment.getApplication().getString(com.sysalin.tv.R.string.cd_pause)
            if (pause !in ComposeScreen.texts()) assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
            waitFor { pause in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(pause))
            waitFor { reports.any { it.contains("\"ItemId\":\"m8\"") && it.contains("\"IsPaused\":true") } }

            // An item the server has no session for plays nothing: the failure shows and the stream stays.
            pick("gone")
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            assertTrue(viewModel.getExoPlayer().currentMediaItem?.uri?.contains("/Videos/m8/") == true)
        } finally {
            prefs.edit().remove(key).commit()
            media.shutdown()
        }
    }
}
