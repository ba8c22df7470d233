package playback

import android.view.Display
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDisplayManager

/** Frame-rate matching: the display switches to the mode of the video's size that shows its frame rate without judder, and goes back after playback. */
@RunWith(RobolectricTestRunner::class)
class DisplayModeSwitchTest {
    private fun mode(id: Int, width: Int, height: Int, rate: Float) =
        ShadowDisplayManager.ModeBuilder.modeBuilder(id).setWidth(width).setHeight(height).setRefreshRate(rate).build()

    @Test
    fun theSmallestCoveringSizeAtTheFrameRateOrItsDoubleIsChosen() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
            mode(11, 1920, 1080, 60f), mode(15, 1920, 1080, 24f), mode(12, 1920, 1080, 23.976f), mode(13, 1920, 1080, 50f), mode(14, 3840, 2160, 23.976f))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val before = activity.window.decorView.display.mode.modeId

        // A 1080p film at 23.976 fps: the 1080p mode at 23.976 Hz, not 24 Hz nor the 4K one.
        val film = runBlocking { DisplayModeSwitchLambda(activity, 23.976f, 1920, 1080, true).invoke(this) }
        assertEquals(12, film!!.first!!.modeId)
        assertNull(film.second)
        assertEquals(12, activity.window.attributes.preferredDisplayModeId)

        // 25 fps has no 25 Hz mode: its double, 50 Hz.
        val broadcast = runBlocking { DisplayModeSwitchLambda(activity, 25f, 1920, 1080, true).invoke(this) }
        assertEquals(13, broadcast!!.first!!.modeId)
        assertEquals(13, activity.window.attributes.preferredDisplayModeId)

        // At the end of playback the display goes back to the mode it had before the first switch.
        FrameRateUtils.restoreDisplayMode(activity)
        assertEquals(before, activity.window.attributes.preferredDisplayModeId)
        assertNull(FrameRateUtils.originalModeId)
    }
}
