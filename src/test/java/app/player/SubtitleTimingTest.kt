package app.player

import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.domain.model.Subtitle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

/** The manual subtitle sync panel: Sync captures the moment, then the lines around it (less the subtitle delay) are offered. */
@RunWith(RobolectricTestRunner::class)
class SubtitleTimingTest {

    @Test
    fun syncCapturesThenOffersTheLinesAroundTheDelayedPosition() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cues = (0..60).map { SubtitleSyncCue(it * 5_000L, it * 5_000L + 2_000L, "Line $it") }
        val captured = mutableStateOf<Long?>(null)
        var picked: SubtitleSyncCue? = null
        activity.setContent {
            timingScreen(
                Modifier, 65_000L, 1_500, Subtitle("en", "http://sub.test/en.srt", "en", "Addon", null), cues,
                captured.value, null, null, false,
                onCaptureNow = { captured.value = 66_000L },
                onCueSelected = { picked = it },
            )
        }
        // Sync holds the focus while the panel waits.
        waitFor { ComposeScreen.focused != null }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)

        // 66 s less the 1.5 s delay: lines within three minutes of 64.5 s (up to 244.5 s), the later ones left out.
        waitFor { "Line 13" in ComposeScreen.texts() }
        assertTrue("Line 48" in ComposeScreen.texts())
        assertFalse("Line 49" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click("Line 13"))
        assertEquals(65_000L, picked!!.startTimeMs)
    }
}
