/*
 * Checks that playing a stream makes the player ask the subtitle addon with a hash and a size
 * computed from the stream's bytes. It also checks that both are left out when the stream is too
 * short. One MockWebServer serves the addon manifest, its subtitles endpoint and the video itself.
 * It answers HEAD with the size and Range requests with the requested slice. The addon is synced
 * into the app graph, then the player route is opened. The test waits for the addon's single
 * subtitle to reach PlayerViewModel2's state.
 */
package playback

import androidx.lifecycle.ViewModelProvider
import app.player.PlayerViewModel2
import com.sysalin.tv.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/** The player asks the subtitle addons with the stream's OpenSubtitles hash and size (playback.MediaProbe). */
@RunWith(RobolectricTestRunner::class)
class SubtitleVideoHashTest {

    /**
     * Plays [video] from a local server that is also a subtitle addon answering one subtitle, "found", only for
     * [subtitlesPath], and waits until the player offers it.
     */
    private fun assertSubtitlesAskedBy(video: ByteArray, subtitlesPath: String) {
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Order matters: the exact subtitles path is matched before the catch-all for
                // other /subtitles/ paths, which answers an empty list, so only the expected
                // request yields "found".
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    request.path == "/manifest.json" -> MockResponse().setBody(
                        """{"id": "org.hash", "name": "Hashed", "version": "1.0.0", "types": ["movie"], "resources": ["subtitles"], "catalogs": []}""")
                    request.path == subtitlesPath -> MockResponse().setBody(
                        """{"subtitles": [{"id": "found", "url": "http://localhost/h.srt", "lang": "eng"}]}""")
                    request.path!!.startsWith("/subtitles/") -> MockResponse().setBody("""{"subtitles": []}""")
                    // HEAD gives the size through Content-Length alone.
                    request.method == "HEAD" -> MockResponse().addHeader("Content-Length", video.size)
                    request.getHeader("Range") == null -> MockResponse().setBody(Buffer().write(video))
                    else -> {
                        // Range bounds are inclusive, so bytes=0-65535 returns 65 536 bytes (to -
                        // from + 1).
                        val (from, to) = request.getHeader("Range")!!.removePrefix("bytes=").split('-').map { it.toInt() }
                        MockResponse().setResponseCode(206).setBody(Buffer().write(video, from, to - from + 1))
                    }
                }
            }
            start()
        }
        try {
            val graph = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
            kotlinx.coroutines.runBlocking {
                (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(server.url("/manifest.json").toString())
            }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The stream URL is Uri-encoded so that it fits in one segment of the player route.
            val stream = android.net.Uri.encode(server.url("/film.mkv").toString())
            val entry = testutil.openPlayerRoute(activity, "player/$stream/Film?contentId=tt47&contentType=movie&startFromBeginning=true")
            val state = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getPlayerState()
            // The full id list must equal ["found"], so the wait ends only once the exact expected
            // request has been answered.
            waitFor { state.value.addonSubtitles.map { it.id } == listOf("found") }
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun aStreamWithoutAHashIsHashedAndItsSubtitlesAskedByIt() {
        // 128 KiB: its first word is 1 and the last 64 KiB start with a word of 2, so the hash is 0x20000 + 1 + 2.
        val video = ByteArray(131_072).also { it[0] = 1; it[65_536] = 2 }
        // The hash 0x20003 is written as 16 zero-padded hex digits, followed by the size in bytes.
        assertSubtitlesAskedBy(video, "/subtitles/movie/tt47/videoHash=0000000000020003&videoSize=131072.json")
    }

    @Test
    fun aStreamShorterThanTheTwoHashedChunksIsAskedWithoutAHash() {
        // 131 071 bytes is one byte less than two 64 KiB chunks, so the request carries neither
        // videoHash nor videoSize.
        assertSubtitlesAskedBy(ByteArray(131_071), "/subtitles/movie/tt47.json")
    }
}
