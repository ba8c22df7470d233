package playback

import android.content.Intent
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Handing a stream to an external player through the activity's tracker, with and without a registered launcher. */
@RunWith(RobolectricTestRunner::class)
class ExternalPlayerHandOffTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val tracker = activity.externalPlaybackTracker
    private val request = AutoNextRequest("c1", "cloud", "Film", null, null, null, "c1:f1", 1, 1, "film.mkv", null, 0)

    @Test
    fun withoutALauncherTheStreamGoesStraightToAPlayerApp() {
        val launched = runBlocking {
            tracker.startPlayback(request, "https://cdn.test/film.mkv", null, mapOf("Referer" to "https://site.test"), null, activity)
        }
        assertTrue(launched)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://cdn.test/film.mkv", intent.dataString)
        // Without a source name the request's title names the stream.
        assertEquals("Film", intent.getStringExtra(Intent.EXTRA_TITLE))
        assertArrayEquals(arrayOf("Referer: https://site.test"), intent.getStringArrayExtra("headers"))
        assertSame(request, tracker.lastReported)
        assertFalse(tracker.useLauncher)
    }

    @Test
    fun aFailingLauncherFallsBackToTheDirectLaunch() {
        val inputs = mutableListOf<ExternalPlayerInput>()
        tracker.activityLauncher = object : androidx.activity.result.ActivityResultLauncher<ExternalPlayerInput>() {
            override fun launch(input: ExternalPlayerInput) {
                inputs += input
                throw IllegalStateException("not registered")
            }
        }
        val launched = runBlocking { tracker.startPlayback(request, "https://cdn.test/film.mkv", "Film 1080p", null, null, activity) }
        assertEquals("Film 1080p", inputs.single().title)
        assertTrue(launched)
        assertFalse(tracker.useLauncher)
        assertEquals("Film 1080p", shadowOf(activity).nextStartedActivity.getStringExtra("title"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
