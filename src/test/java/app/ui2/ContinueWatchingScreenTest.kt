package app.ui2

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertFalse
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
        ComposeView(activity).setContent { Screen { seen = LocalProgressProvider.current } }
        val end = System.currentTimeMillis() + 30_000
        while (seen?.isLoaded != true) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // No addon, scraper or media server is set up, so nothing can be played.
        assertFalse(seen!!.serverStreams("movie", "tt0133093"))
        assertFalse(seen!!.isAvailable("movie", "tt0133093", "tt0133093", null))
    }
}
